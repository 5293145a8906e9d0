/*
 * Runs the main screen: navigation items place their screen in a drawer content container, while
 * settings and how-to-use are pushed onto a body container with a back stack. onCreate applies the
 * stored theme, shows or hides the banner ad, wires the toolbar and navigation bar, observes
 * GameSessionStore and restores the last selected item from GotchaArchive. Selecting an item
 * resets session state, swaps the content, updates the toolbar and saves the choice. Count changes
 * from the count dialog, rewards, settings results and the archive signal all end in updateCounts.
 */
package kr.com.zalvonix.gotcha

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.activity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.com.zalvonix.gotcha.func.chooser.ChooserFragment
import kr.com.zalvonix.gotcha.view.GnbItem
import navigation.BackKeyHandler
import base.GnbFragment
import billing.AdViewModel
import billing.RewardViewModel
import databinding.ActivityMainBinding
import app.dialog.ChoiceDialogFragment
import group.GroupFragment
import howtouse.HowToUseFragment
import app.online.OnlineFragment
import percent.PercentFragment
import ranking.RankingFragment
import report.AppReporter
import app.roulette.RouletteHostFragment
import session.GameSessionStore
import app.settings.ui.SettingsFragment
import setup.ActivitySetup

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding

    /**
     * Lazy, so it is created only when ads are not removed and onCreate attaches the banner.
     */
    private val adViewModel: AdViewModel by lazy { AdViewModel() }
    private val rewardViewModel: RewardViewModel by lazy {
        RewardViewModel()
    }

    companion object {
        /**
         * Any fragment result posted under this key refreshes the toolbar counts through
         * onSettingsResult.
         */
        private const val SETTINGS_FRAGMENT_REQUEST_KEY = "SETTINGS_FRAGMENT_REQUEST_KEY"
    }

    // 'Back을 눌러 종료'에 대한 boolean 변수
    private var backPressedOnce = false
    /**
     * Runs first in every selectGnbItem, so a newly selected screen starts with no items and no
     * finished game.
     */
    private fun resetState() {
        GameSessionStore.items.value = emptyList()
        GameSessionStore.finished.value = false
        GameSessionStore.countsChanged.value = false
    }

    /**
     * The order matters: drawer first, then the exit prompt, then the top fragment's own handler,
     * and only then the default pop.
     */
    override fun onBackPressed() {
        // 1. 핸드링 드로워
        // 좌측 네비게이션 드로워가 열려 있는 경우 드로워 닫기
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            return
        }

        // 2. 핸들링 네비게이션
        // 컨텐츠 프래그먼트가 없는 경우 종료 확인
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainerBody) == null) {
            showExitPrompt()
            return
        }

        // 3. 핸들링 프래그먼트
        // 프래그먼트 백 스택이 있는 경우 가장 우선에 있는 프래그먼트의 핸들백 실행
        // 실행결과에 따라 분기
        val backStackCount = supportFragmentManager.backStackEntryCount
        if (backStackCount > 0) {
            val topEntry = supportFragmentManager.getBackStackEntryAt(backStackCount - 1)
            // replaceContentFragment uses the class name as both tag and back-stack name, so the
            // entry name finds the top fragment.
            val topFragment = supportFragmentManager.findFragmentByTag(topEntry.name)
            // A handler returning true consumes the press; false falls through to super, which
            // pops the stack.
            if (topFragment is BackKeyHandler && topFragment.handleBackKey()) return
        }

        // 4. 프래그먼트 리저브
        super.onBackPressed()
    }

    // 메인 액티비티
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, ahead of any fragment restoration.
        activity.onCreate(this)
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        ActivitySetup.setup(this)
        GameSessionStore.attach(this)

        val archive = GotchaArchive.getInstance(this)

        // Changing the default night mode can recreate running activities, so this runs before the
        // views are wired.
        AppCompatDelegate.setDefaultNightMode(archive.themeMode.nightMode)

        // 광고
        val adView = binding.adsBanner
        if (!archive.isAdRemoved) {
            adView.visibility = View.VISIBLE
            adViewModel.attach(adView)
            adViewModel.load()
        } else {
            // 광고 없이 앱 시작
            adView.visibility = View.GONE
        }

        // 네비게이션 드로어를 닫힌 상태로 고정하고 swipe 안되게 하는 코드
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        // 드로어가 열려 있을 때 뒤 화면이 어두워지는 효과 제거
        binding.drawerLayout.setScrimColor(Color.TRANSPARENT)

        // GNB Navigation 설정
        binding.gnb.setOnSelectedGnbItemListener { gnbItem ->
            onGnbItemSelected(gnbItem)
        }

        // drawer toolBar
        binding.gameToolBar.btnMenu.setOnClickListener { onMenuButtonClick() }

        binding.gameToolBar.btnCount.setOnClickListener { onCountButtonClick() }
        // A count dialog restored after recreation has lost its listener: it updates the count too.
        supportFragmentManager.fragments.filterIsInstance<ChoiceDialogFragment>()
            .forEach { ChoiceDialogFragment.setListener(it, countUpdater) }

        // 리워드 클릭
        binding.gameToolBar.addCounts.setOnClickListener { onRewardButtonClick(archive) }

        // 게임 가능 개수
        updateCounts(archive)

        // 아카이브 변화
        GameSessionStore.countsChanged.observe(this) {
            // Any value posted, true or false, refreshes the count text and reward button.
            onArchiveChanged(archive)
        }

        // true slides the toolbars out of view, false slides them back.
        GameSessionStore.hideToolbar.observe(this) {
            animateToolbars(it)
        }

        // Restores the last saved item; this also resets session state and saves the item again.
        selectGnbItem(archive.currentGnbItem)

        // 최초 실행 시 사용법 표시
        if (archive.isFirstRun) {
            // openHowToUse clears the first-run flag, so the guide opens automatically only once.
            openHowToUse()
        }

        // 신기능 Red Point 표시
        binding.gameToolBar.vNewRedDot.visibility =
            if (!archive.hasSeenNewFeature) View.VISIBLE else View.GONE

        // Also called from onNewIntent, so an intent delivered to an existing instance is reported
        // too.
        AppReporter.report(this)

        supportFragmentManager.setFragmentResultListener(
            SETTINGS_FRAGMENT_REQUEST_KEY, this
        ) { _, _ -> onSettingsResult(archive) }
    }

    // 선택 개수 변경 시 저장 후 툴바에 표시
    private val countUpdater: (GnbItem, Int) -> Unit = { _, count ->
        GotchaArchive.getInstance(this).setCurrentCount(count)
        binding.gameToolBar.btnCount.text = count.toString()
    }

    /**
     * SplashActivity starts this activity with CLEAR_TOP and SINGLE_TOP, so an existing instance
     * gets the intent here instead of onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        AppReporter.report(this)
    }

    private fun onSettingsResult(archive: GotchaArchive) {
        updateCounts(archive)
    }

    /**
     * Closes the drawer first; game items swap the drawer content, while settings and how-to-use
     * are pushed onto the body stack.
     */
    private fun onGnbItemSelected(gnbItem: GnbItem) {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        when (gnbItem) {
            GnbItem.Roulette, GnbItem.Percent, GnbItem.CreateGame, GnbItem.Chooser, GnbItem.Ranking, GnbItem.Group -> selectGnbItem(
                gnbItem
            )
            GnbItem.Settings -> replaceContentFragment(SettingsFragment.newInstance())
            GnbItem.HowToUse -> openHowToUse()
        }
    }

    private fun onMenuButtonClick() {
        binding.drawerLayout.openDrawer(GravityCompat.START)
        // Opening the menu marks the new feature as seen, so the red dot stays hidden on later
        // launches.
        GotchaArchive.getInstance(this).hasSeenNewFeature = true
        binding.gameToolBar.vNewRedDot.visibility = View.GONE
    }

    private fun onCountButtonClick() {
        // countUpdater saves the chosen count and writes it on the count button.
        ChoiceDialogFragment.FACTORY.create(countUpdater).show(supportFragmentManager, null)
    }

    private fun onRewardButtonClick(archive: GotchaArchive) {
        binding.gameToolBar.progressBar.visibility = View.VISIBLE
        // The progress bar stays visible until the reward callback hides it.
        rewardViewModel.show(this) { this.onRewardGranted(archive) }
    }

    private fun onRewardGranted(archive: GotchaArchive) {
        binding.gameToolBar.progressBar.visibility = View.GONE
        // Grants 20 plays, e.g. a count of 3 becomes 23.
        archive.count += 20
        updateCounts(archive)
    }

    private fun onArchiveChanged(archive: GotchaArchive) {
        updateCounts(archive)
    }

    private fun attachGnbFragment(gnbItem: GnbItem) {
        // Settings and HowToUse yield null and attach nothing here.
        val gnbFragment: GnbFragment? = when (gnbItem) {
            GnbItem.Chooser -> ChooserFragment.FACTORY.create()
            GnbItem.Group -> GroupFragment.FACTORY.newInstance()
            GnbItem.Roulette -> RouletteHostFragment()
            GnbItem.Percent -> PercentFragment.create()
            GnbItem.Ranking -> RankingFragment.create()
            GnbItem.Settings, GnbItem.HowToUse -> null
            GnbItem.CreateGame -> OnlineFragment.factory.create()
        }

        // When a fragment with the same screen name already exists, the new instance is dropped
        // and the existing one kept. commitAllowingStateLoss allows committing after state is
        // saved, at the risk of losing the change.
        if (gnbFragment != null && supportFragmentManager.findFragmentByTag(gnbFragment.getScreenName()) == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.driverContentContainer, gnbFragment, gnbFragment.getScreenName()
                )
                .commitAllowingStateLoss()
        }
    }

    private fun openHowToUse() {
        val archive = GotchaArchive.getInstance(this)
        // The flag is cleared as soon as the guide is opened, whether from first run or the menu.
        archive.setFirstRun(false)
        replaceContentFragment(HowToUseFragment.create())
    }

    private fun updateCounts(archive: GotchaArchive) {
        binding.gameToolBar.gameCounts.text = getString(R.string.tool_bar_title, archive.count)
        // The reward button disappears once the reward is claimed.
        binding.gameToolBar.addCounts.visibility = if (archive.isRewardClaimed) View.GONE else View.VISIBLE
    }

    private fun updateGameCountVisibility(archive: GotchaArchive) {
        val gnbItem = archive.currentGnbItem
        // The play count is hidden when ads are removed and on Roulette and CreateGame.
        binding.gameToolBar.gameCounts.visibility =
            if (archive.isAdRemoved || gnbItem == GnbItem.Roulette || gnbItem == GnbItem.CreateGame) View.GONE else View.VISIBLE
    }

    private fun updateGnbMode(gnbItem: GnbItem) {
        val archive = GotchaArchive.getInstance(this)
        binding.gnb.setMode(gnbItem)
        binding.gameToolBar.toolbarTitle.text = archive.getLabel(gnbItem)
        // Only Chooser and Group show the count button, each with its own stored count.
        if (gnbItem == GnbItem.Chooser || gnbItem == GnbItem.Group) {
            binding.gameToolBar.btnCount.text = archive.getCount(gnbItem).toString()
            binding.gameToolBar.btnCount.visibility = View.VISIBLE
        } else {
            binding.gameToolBar.btnCount.visibility = View.GONE
        }
    }

    private fun showExitPrompt() {
        // 2초 안에 다시 누르면 종료
        lifecycleScope.launch {
            if (backPressedOnce) {
                finish()
            } else {
                backPressedOnce = true
                Toast.makeText(this@MainActivity, R.string.back_button_prompt, Toast.LENGTH_SHORT)
                    .show()
            }
            delay(2000)
            backPressedOnce = false
        }
    }

    private fun animateToolbars(hide: Boolean) {
        // GameToolBar 애니메이션
        val toolBar = binding.gameToolBar.vToolbar
        val countsTextView = binding.gameToolBar.gameCounts

        if (hide) {
            // Moves the toolbar up by its own height over 200 ms.
            toolBar.animate().translationY(-toolBar.height.toFloat()).setDuration(200)
            // In right-to-left layouts the counts view slides left, otherwise right.
            if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                countsTextView.animate().translationX(-countsTextView.width.toFloat())
                    .setDuration(200)
            } else {
                countsTextView.animate().translationX(countsTextView.width.toFloat())
                    .setDuration(200)
            }
        } else {
            toolBar.animate().translationY(0f).setDuration(200)
            countsTextView.animate().translationX(0f).setDuration(200)
        }
    }

    /**
     * setCurrent must run before updateGameCountVisibility, which reads currentGnbItem from the
     * archive.
     */
    fun selectGnbItem(gnbItem: GnbItem) {
        resetState()

        // 프래그먼트 선택
        attachGnbFragment(gnbItem)

        // 동적변화 적용
        updateGnbMode(gnbItem)
        val archive = GotchaArchive.getInstance(this)
        archive.setCurrent(gnbItem)
        updateGameCountVisibility(archive)
    }

    fun replaceContentFragment(fragment: Fragment) {
        // The class name serves as tag and back-stack name, matching the lookup in onBackPressed.
        val name = fragment.javaClass.name

        if (supportFragmentManager.findFragmentById(R.id.fragmentContainerBody) != null) {
            // Pops any earlier entry of the same class and everything above it, so reopening a
            // screen does not stack duplicates.
            supportFragmentManager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainerBody, fragment, name)
            .addToBackStack(name)
            .commit()
    }
}
