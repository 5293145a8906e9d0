/*
 * Shows a full-screen splash, waits in onStart until SplashViewModel reports ready, then opens
 * MainActivity and finishes itself; back presses are ignored meanwhile.
 */
package kr.com.zalvonix.gotcha

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import billing.SplashViewModel

class SplashActivity : AppCompatActivity() {
    private val splashViewModel: SplashViewModel by lazy {
        SplashViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 1. activity 부팅
        super.onCreate(savedInstanceState)
        // 2. splash 화면 표시
        setContentView(R.layout.activity_splash)

        // 상태 바 숨김
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN

        actionBar?.hide()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, and lifecycleScope cancels the wait if the activity is destroyed.
        lifecycleScope.launch {
            // 준비가 끝나면 메인 화면으로 이동
            splashViewModel.awaitReady(this@SplashActivity)

            startMainActivity()
        }
    }

    private fun startMainActivity() {
        val intent = Intent(
            /* packageContext = */ this,
            /* cls = */ MainActivity::class.java
        ).apply {
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity, which then receives
            // onNewIntent.
            flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }

        startActivity(intent)
        // Finishing keeps the splash out of the back stack.
        finish()
    }

    /**
     * 스플래시 화면에서 뒤로가기 동작을 막는다.
     */
    override fun onBackPressed() = Unit
}
