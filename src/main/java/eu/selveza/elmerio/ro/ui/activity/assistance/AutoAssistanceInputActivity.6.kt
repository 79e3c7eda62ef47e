package eu.selveza.elmerio.ro.ui.activity.assistance

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Intent
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.ELMERIOApp
import eu.selveza.elmerio.ro.databinding.LayoutRcaCarRegistrationAddressBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaInfoBinding
import java.util.Calendar

class AutoAssistanceInputActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "ELMERIOApp[Auto Assistance]"
    }

    private var progressDialog: ProgressDialog? = null
    private var dialog: AlertDialog? = null

    private lateinit var infoBinding: LayoutRcaInfoBinding
    private lateinit var carRegistrationAddressBinding: LayoutRcaCarRegistrationAddressBinding

    private var performLongClick = false

    private fun initButtons() {
        val activity = this@AutoAssistanceInputActivity
        findViewById<TextView>(R.id.start_date).setOnClickListener {
            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            val month = c.get(Calendar.MONTH)
            val dayOfMonth = c.get(Calendar.DAY_OF_MONTH)
            val datePickerDialog =
                DatePickerDialog(activity, R.style.DatePickerDialog, { _, year, month, dayOfMonth ->
                    val startDate = Calendar.getInstance()
                    // set the chosen date
                    startDate.set(year, month + 1, dayOfMonth)
                    if (startDate.before(c))
                        Toast.makeText(activity, R.string.rca_start_date, Toast.LENGTH_LONG)
                            .show()
                    else
                        infoBinding.startDate.text =
                            String.format("%02d-%02d-%02d", year, month + 1, dayOfMonth)

                    infoBinding.startDate.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.label_text_indigo
                        )
                    )
                }, year, month, dayOfMonth)
            // selectable range: from tomorrow up to 28 days after that
            c.add(Calendar.DAY_OF_MONTH, 1);
            // The picker opens on today but only allows dates from tomorrow onward; the first add
            // moves the calendar to tomorrow before it becomes the lower bound.
            datePickerDialog.datePicker.minDate = c.timeInMillis
            // This second add builds on the first, so the upper bound is 29 days from today. For
            // example, opening on the 1st allows the 2nd through the 30th.
            c.add(Calendar.DAY_OF_MONTH, 28);
            datePickerDialog.datePicker.maxDate = c.timeInMillis
            datePickerDialog.show()
        }
    }

    private fun initViewModel() {
        mViewModel.progress.observe(this) { show ->
            progressDialog?.dismiss()
            if (show) {
                progressDialog =
                    ProgressDialog(this, R.style.ProgressAndAlertDialog).apply {
                        setMessage(getString(R.string.message_please_wait))
                        setCancelable(false)
                        show()
                    }
            } else {
                progressDialog = null
            }
        }

        mViewModel.error.observe(this) { errorMessage ->
            if (errorMessage.isNullOrBlank()) {
                Toast.makeText(this, R.string.general_rca_error, Toast.LENGTH_LONG).show()
            } else {
                // Only this error code opens a blocking dialog; every other non-blank message
                // shows as a toast.
                if (errorMessage == "115") {
                    AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder)
                        .apply {
                            // The text from the view model is used only for Romanian, and only if
                            // it is present; otherwise the bundled maintenance text is shown.
                            if (ELMERIOApp.getCurrentLanguage(this@AutoAssistanceInputActivity) == "ro" && mViewModel.errorMessage != null)
                                setMessage(mViewModel.errorMessage)
                            else
                                setMessage(resources.getString(R.string.maintenance_text_rca))
                            // Closing the dialog also finishes the activity, and the dialog cannot
                            // be cancelled, so the user can only leave the screen.
                            setPositiveButton(R.string.label_close) { _, _ ->
                                finish()
                            }
                            setCancelable(false)
                            show()
                        }
                } else
                    Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            }
        }

        mViewModel.errorRes.observe(this) { errorMessage ->
            performLongClick = true
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            mViewModel.errorEditText = null
        }

        mViewModel.formData.observe(this) {
            // The form is populated only when a chassis series extra was passed. Saved defaults
            // for that series take precedence; otherwise the series is checked.
            intent.getStringExtra("chassis_series")?.let { series ->
                mViewModel.getDefaults(this, series)?.let { defaults ->
                    fillForm(defaults)
                } ?: run {
                    mViewModel.checkSeries(series, this)
                }
                // Progress is stopped in both branches, after the defaults are filled or the
                // series check is started.
                mViewModel.stopProgress()
            }
        }

        mViewModel.autoEntity.observe(this) {
            // Values that are missing or cannot be converted fall back to 0 for numeric fields and
            // to -1 for the brand and type ids.
            fillAutoForm(
                it.model ?: "",
                tryConvertToInt(it.cylindricalCapacity, 0),
                tryConvertToInt(it.powerKW, 0),
                tryConvertToInt(it.mass, 0),
                tryConvertToInt(it.buildYear, 0),
                tryConvertToInt(it.idAutoBrand, -1),
                tryConvertToInt(it.tipAuto, -1)
            )
        }

        mViewModel.postalCode.observe(this) {
            if (it != null)
                carRegistrationAddressBinding.postalCode.setText(it)
            else
                carRegistrationAddressBinding.postalCode.setText("")
        }

        mViewModel.county.observe(this) {
            Log.d(TAG, "show county: ${it?.name ?: "null"}")
            if (it == null) {
                carRegistrationAddressBinding.county.setText("")
                mViewModel.setLocality(null)
            } else if (carRegistrationAddressBinding.county.text != it.name) {
                carRegistrationAddressBinding.county.setText(it.name)
                mViewModel.setLocality(null)
            }
        }

        mViewModel.locality.observe(this) {
            Log.d(TAG, "show locality: ${it?.name ?: "null"}")
            if (it == null)
                carRegistrationAddressBinding.locality.setText("")
            else
                carRegistrationAddressBinding.locality.setText(it.name)
            // Each locality change, including clearing it, looks up the postal code again using
            // the current street text.
            mViewModel.getPostalCode(
                carRegistrationAddressBinding.street.text.toString(),
                this@AutoAssistanceInputActivity
            )
        }

        mViewModel.offerReceived.observe(this) {
            startActivity(
                Intent(this, AutoAssistancePricesActivity::class.java).apply {
                    putExtra("auto_assistance_offer_id", it.offerId)
                }
            )
            // Defaults are saved after the prices screen is started and before this screen closes,
            // so the next visit can prefill the form.
            mViewModel.saveDefaults(this)
            finish()
        }
    }
}
