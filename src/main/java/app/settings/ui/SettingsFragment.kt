/*
 * Builds the settings screen and keeps each row in step with the values stored in GotchaArchive.
 * onViewCreated registers a billing listener and runs the setup methods. Each setup reads the
 * archive, fills its row and attaches a click handler that logs an event and writes the new value
 * back. A billing change reruns only the ads and add-counts setups, and onDestroyView unregisters
 * that listener and posts a result. Dialogs still attached to childFragmentManager after
 * recreation are given new listeners during setup.
 */
package app.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.alarm.AlarmController
import analytics.Analytics
import app.databinding.SettingsBinding
import app.dialog.SpeedDialogFragment
import app.dialog.ThemePickerDialog
import util.ArchiveFormatter
import billing.BillingManager
import billing.SettingsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.com.zalvonix.gotcha.GameSpeed
import kr.com.zalvonix.gotcha.GotchaArchive
import kr.com.zalvonix.gotcha.R
import kr.com.zalvonix.gotcha.ThemeMode
import results.FragmentResults

class SettingsFragment : Fragment() {
    private lateinit var binding: SettingsBinding
    /**
     * Created on first use, which is the first add-counts click.
     */
    private val model: SettingsModel by lazy { createModel() }
    /**
     * Held in a field so that addListener and removeListener receive the same function object.
     */
    private val billingListener: (Unit) -> Unit = { onBillingChanged(it) }

    companion object {
        fun newInstance() = SettingsFragment()
    }

    private fun createModel(): SettingsModel = SettingsModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.logScreen("SettingsFragment")

        binding.back.setOnClickListener(::onBackClicked)

        // Paired with removeListener in onDestroyView.
        BillingManager.instance.addListener(billingListener)

        setupAdsSection()
        setupAddCounts()
        setupThemeRow()
        setupAnimSpeed()
        setupAlarmSwitch()
    }

    override fun onDestroyView() {
        // Removed here to match the addListener call in onViewCreated, so billing changes stop
        // reaching this fragment's setups once its view is gone.
        BillingManager.instance.removeListener(billingListener)

        // An empty Bundle is posted under this key every time onDestroyView runs, before super.onDestroyView().
        FragmentResults.setResult(this, "SETTINGS_FRAGMENT_REQUEST_KEY", Bundle())

        super.onDestroyView()
    }

    private fun onBackClicked(view: View) {
        // Returns to the previous back-stack entry; if the fragment is detached, fragmentManager
        // is null and nothing happens.
        fragmentManager?.popBackStack()
    }

    /**
     * Only the rows that depend on isAdRemoved and count are rebuilt after a billing change.
     */
    private fun onBillingChanged(unit: Unit) {
        setupAdsSection()
        setupAddCounts()
    }

    private fun setupAlarmSwitch() {
        val archive = GotchaArchive.getInstance(requireContext())

        val vIsOn = binding.alarm.vIsOn
        // The stored state is set before the listener is attached, so showing it does not log an
        // event or start or stop the alarm.
        vIsOn.isChecked = archive.isAlarmOn
        vIsOn.setOnCheckedChangeListener { button, isChecked -> onAlarmToggled(archive, button, isChecked) }
    }

    private fun onAlarmToggled(archive: GotchaArchive, button: CompoundButton, isChecked: Boolean) {
        Analytics.logEvent("Alarm")

        // The flag is saved first, then the alarm is started or stopped to match it.
        archive.isAlarmOn = isChecked

        if (isChecked) {
            AlarmController.start()
        } else {
            AlarmController.stop()
        }
    }

    private fun setupAnimSpeed() {
        val speed = GotchaArchive.getInstance(requireContext()).animationSpeed

        val vValue = binding.animSpeed.vValue
        vValue.text = ArchiveFormatter.format(speed)

        binding.animSpeed.root.setOnClickListener { view -> showAnimSpeedDialog(vValue, view) }
        // A dialog restored after recreation has lost its listener: it reports to this row too.
        childFragmentManager.fragments.filterIsInstance<SpeedDialogFragment>()
            .forEach { SpeedDialogFragment.setListener(it) { speed: GameSpeed -> updateAnimSpeed(vValue, speed) } }
    }

    private fun showAnimSpeedDialog(view: TextView, clickedView: View) {
        Analytics.logEvent("AnimSpeed")

        // The dialog's callback saves the chosen speed and rewrites this row's value label.
        val dialog = SpeedDialogFragment.FACTORY.create { speed -> updateAnimSpeed(view, speed) }
        dialog.show(childFragmentManager, null)
    }

    private fun updateAnimSpeed(view: TextView, speed: GameSpeed) {
        // Saves the speed to the archive, then shows its formatted form in the given label.
        GotchaArchive.getInstance(requireContext()).animationSpeed = speed

        view.text = ArchiveFormatter.format(speed)
    }

    private fun setupAdsSection() {
        // Runs as a coroutine on the main dispatcher, so the binding views are touched on the UI
        // thread.
        lifecycleScope.launch(Dispatchers.Main) {
            val archive = GotchaArchive.getInstance(requireContext())

            val vTitle = binding.ads.vTitle
            // Once ads are removed, the row becomes a donation entry; otherwise it offers the
            // ad-removal purchase. The click target is swapped together with the title.
            if (archive.isAdRemoved) {
                vTitle.setText(R.string.buy_me_coffee)

                binding.ads.root.setOnClickListener(::buyMeCoffee)
            } else {
                vTitle.setText(R.string.remove_ads)

                binding.ads.root.setOnClickListener(::removeAds)
            }
        }
    }

    private fun buyMeCoffee(view: View) {
        Analytics.logEvent("BuyMeCoffee")

        lifecycleScope.launch { BillingManager.instance.buyMeCoffee(requireActivity()) }
    }

    private fun removeAds(view: View) {
        Analytics.logEvent("RemoveAds")

        lifecycleScope.launch { BillingManager.instance.purchaseRemoveAds(requireActivity()) }
    }

    private fun setupAddCounts() {
        lifecycleScope.launch(Dispatchers.Main) {
            val archive = GotchaArchive.getInstance(requireContext())

            binding.addCounts.vTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_ball_22, 0, 0, 0)
            binding.addCounts.vTitle.setText(R.string.add_counts)
            binding.addCounts.vValue.setText(getString(R.string.counts, archive.count))
            binding.addCounts.root.setOnClickListener { view -> onAddCountsClicked(archive, view) }
            // Hidden when ads are removed, so a billing change that removes ads hides this row on
            // the next onBillingChanged.
            binding.addCounts.root.visibility = if (archive.isAdRemoved) View.GONE else View.VISIBLE
        }
    }

    private fun onAddCountsClicked(archive: GotchaArchive, view: View) {
        Analytics.logEvent("AddCounts")

        // The progress bar stays visible until the rewarded-ad callback runs.
        binding.progressBar.visibility = View.VISIBLE
        model.showRewardedAd(requireActivity()) {
            binding.progressBar.visibility = View.GONE

            val current = GotchaArchive.getInstance(requireContext())
            // Each reward adds 20, so a count of 5 becomes 25.
            current.count += 20

            binding.addCounts.vValue.setText(getString(R.string.counts, archive.count))
        }
    }

    private fun setupThemeRow() {
        val mode = GotchaArchive.getInstance(requireContext()).themeMode

        binding.theme.vTitle.setText(R.string.theme)
        binding.theme.vValue.text = ArchiveFormatter.format(mode)
        binding.theme.root.setOnClickListener(::showThemeDialog)
        // Same restore step as for the speed dialog, routing a restored picker's choice to
        // applyTheme.
        childFragmentManager.fragments.filterIsInstance<ThemePickerDialog>()
            .forEach { ThemePickerDialog.setListener(it) { mode: ThemeMode -> applyTheme(mode) } }
    }

    private fun showThemeDialog(view: View) {
        Analytics.logEvent("Theme")

        val dialog = ThemePickerDialog.Companion(null).create { mode -> applyTheme(mode) }
        dialog.show(childFragmentManager, null)
    }

    private fun applyTheme(mode: ThemeMode) {
        // Sets the app-wide night mode before saving the mode and updating the row's label.
        AppCompatDelegate.setDefaultNightMode(mode.nightMode)

        GotchaArchive.getInstance(requireContext()).themeMode = mode

        binding.theme.vValue.text = ArchiveFormatter.format(mode)
    }
}
