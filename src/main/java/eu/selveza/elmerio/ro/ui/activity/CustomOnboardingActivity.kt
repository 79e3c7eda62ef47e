/*
 * Runs a five-page onboarding walkthrough in a ViewFlipper, with a row of bullet dots marking the
 * current page. currentPage indexes both the dots and the page sequence. Each Next tap shows the
 * following page, and dotsColor moves the highlight one dot forward. On the last page, Close
 * replaces Next and Skip. Skip and Close both store the completed flag and open HomeActivity, and
 * start() bypasses this screen once that flag is set.
 */
package eu.selveza.elmerio.ro.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.ELMERIOApp
import eu.selveza.elmerio.ro.manager.PrefsManager

import kotlin.jvm.JvmStatic

class CustomOnboardingActivity : AppCompatActivity() {

    /**
     * Holds one dot per page, indexed like currentPage.
     */
    private val mDots = ArrayList<TextView>()

    /**
     * Ranges from 0 to 4 and is advanced only by dotsColor.
     */
    private var currentPage = 0

    private lateinit var layoutOnboarding: LinearLayout
    private lateinit var viewFlipper: ViewFlipper
    private lateinit var nextBtn: ImageView
    private lateinit var skipBtn: Button
    private lateinit var closeBtn: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ELMERIOApp.updateResourcesLanguage(this)
        setContentView(R.layout.activity_onboarding)


        layoutOnboarding = findViewById(R.id.linear_onboarding)
        viewFlipper = findViewById(R.id.onboarding_view_flipper)

        // Always starts on the parking page, whichever child the layout shows first.
        viewFlipper.displayedChild = viewFlipper.indexOfChild(findViewById(R.id.fragment_onboarding_parking))

        addDots()


        // Needs addDots to have run first, or index 0 does not exist.
        this.mDots[currentPage].setTextColor(ContextCompat.getColor(this, R.color.blue_bottom_nav))

        checkButton()
    }


    private fun addDots() {
        // The range is inclusive, so this makes five dots, one each for parking, vignette, fines,
        // taxes and what's new.
        for (i in 0..4) {
            mDots.add(TextView(this))
            mDots[i] = TextView(this)
            mDots[i].text = HtmlCompat.fromHtml("&#8226;", HtmlCompat.FROM_HTML_MODE_LEGACY)
            mDots[i].textSize = 35f
            layoutOnboarding.addView(mDots[i])
        }
    }

    private fun checkButton() {
        nextBtn = findViewById(R.id.next_button_onboarding)
        skipBtn = findViewById(R.id.skip_button_onboarding)
        closeBtn = findViewById(R.id.close_button_onboarding)

        skipBtn.setOnClickListener{
            PrefsManager().saveOnboardingActivityStatus(this, true)
            HomeActivity.start(this)
        }


        nextBtn.setOnClickListener {
            // On pages 0 to 2, Next shows the following page. On page 3 it advances the dot and
            // shows the last page. Page 4 has no branch, and Next is hidden there.
            when (currentPage) {
                0 -> {
                    viewFlipper.displayedChild = viewFlipper.indexOfChild(findViewById(R.id.fragment_onboarding_vignette))
                    dotsColor()
                }
                1 -> {
                    viewFlipper.displayedChild = viewFlipper.indexOfChild(findViewById(R.id.fragment_onboarding_fines))
                    dotsColor()
                }
                2 -> {
                    viewFlipper.displayedChild = viewFlipper.indexOfChild(findViewById(R.id.fragment_onboarding_taxes))
                    dotsColor()
                }
                3 -> {
                    dotsColor()
                   lastPage()
                }
            }
        }

        closeBtn.setOnClickListener {
            PrefsManager().saveOnboardingActivityStatus(this, true)
            HomeActivity.start(this)
        }
    }

    /**
     * Grays the current dot, then increments and highlights the next one. For example, from 3 the
     * highlight moves to dot 4, the last of five.
     */
    private fun dotsColor() {
        this.mDots[currentPage].setTextColor(ContextCompat.getColor(this, R.color.onboarding_gray))
        currentPage += 1;
        this.mDots[currentPage].setTextColor(ContextCompat.getColor(this, R.color.blue_bottom_nav))
    }

    private fun lastPage() {
        viewFlipper.displayedChild = viewFlipper.indexOfChild(findViewById(R.id.fragment_onboarding_whats_new))
        nextBtn.visibility = View.GONE
        // INVISIBLE keeps Skip's space in the layout, while GONE removes Next's.
        skipBtn.visibility = View.INVISIBLE
        closeBtn.visibility = View.VISIBLE
        closeBtn.isEnabled = true
    }


    companion object {

        @JvmStatic
        fun start(ctx: Context) {
            val isPrefsFinished = PrefsManager().onboardingCompletedPreviously(ctx)
            if (isPrefsFinished) {
                HomeActivity.start(ctx)
            } else {
                ctx.startActivity(
                    Intent(
                        ctx,
                        CustomOnboardingActivity::class.java
                    )
                )
            }
        }
    }
}
