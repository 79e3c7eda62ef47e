/*
 * Gathers typed, final references to the views of the R.layout.activity_invoicing_details layout
 * into one object. A binding comes either from inflate, which inflates that layout and may attach
 * it to a parent, or from bind on a view tree that was already inflated. bind looks up 63
 * descendant views by id in a fixed order and calls the constructor only once every lookup has
 * succeeded, so each public field is assigned once and is never null. If a view is missing, the
 * lookup stops at the first absent id and throws an exception carrying that id's resource name.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

/**
 * Instances are immutable: every field is final and is set only by the private constructor, which
 * only bind calls. The fields stay tied to the view tree that was passed to bind, so binding a
 * freshly inflated tree produces a new instance rather than updating this one.
 */
public final class ActivityInvoicingDetailsBinding implements ViewBinding {
    /**
     * Unlike the public fields, the root is not found by id. It is the view handed to bind, cast
     * to ConstraintLayout, and it is exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The public view fields, the constructor parameters, the assignments and the lookups in bind
     * all follow the same order, sorted by id name. Keeping these four lists aligned makes it easy
     * to check that each argument lands in the matching field.
     */
    @NonNull
    public final ImageView accountImageView;

    @NonNull
    public final ImageView accountsImageView;

    /**
     * Address, city, company name, country, county, cui, email, family name, given name, nrRegCom
     * and phone number each have an EditText, a label TextView and a ConstraintLayout with the
     * same prefix. Renaming one of their ids means renaming the field, the constructor parameter,
     * the assignment and the bind lookup together.
     */
    @NonNull
    public final EditText addressEditText;

    @NonNull
    public final TextView addressLabelTextView;

    @NonNull
    public final ConstraintLayout addressLayout;

    @NonNull
    public final Button buttonPay;

    @NonNull
    public final ImageView certificateImageView;

    @NonNull
    public final EditText cityEditText;

    @NonNull
    public final ImageView cityImageView;

    @NonNull
    public final TextView cityLabelTextView;

    @NonNull
    public final ConstraintLayout cityLayout;

    @NonNull
    public final EditText companyNameEditText;

    @NonNull
    public final TextView companyNameLabelTextView;

    @NonNull
    public final ConstraintLayout companyNameLayout;

    @NonNull
    public final EditText countryEditText;

    @NonNull
    public final TextView countryLabelTextView;

    @NonNull
    public final ConstraintLayout countryLayout;

    @NonNull
    public final EditText countyEditText;

    @NonNull
    public final TextView countyLabelTextView;

    @NonNull
    public final ConstraintLayout countyLayout;

    @NonNull
    public final EditText cuiEditText;

    @NonNull
    public final TextView cuiLabelTextView;

    @NonNull
    public final ConstraintLayout cuiLayout;

    @NonNull
    public final EditText emailEditText;

    @NonNull
    public final TextView emailLabelTextView;

    @NonNull
    public final ConstraintLayout emailLayout;

    @NonNull
    public final EditText familyNameEditText;

    @NonNull
    public final TextView familyNameLabelTextView;

    @NonNull
    public final ConstraintLayout familyNameLayout;

    @NonNull
    public final ImageView fileImageView;

    @NonNull
    public final ImageView flagImageView;

    @NonNull
    public final EditText givenNameEditText;

    @NonNull
    public final TextView givenNameLabelTextView;

    @NonNull
    public final ConstraintLayout givenNameLayout;

    @NonNull
    public final ImageView invoicingArrowDownCityImageView;

    @NonNull
    public final ImageView invoicingArrowDownCountyImageView;

    /**
     * invoicingCity and invoicingCounty are bound to the ids invoicing_city and invoicing_county.
     * They are separate fields from cityLayout and countyLayout, even though all four are
     * ConstraintLayouts.
     */
    @NonNull
    public final ConstraintLayout invoicingCity;

    @NonNull
    public final ImageView invoicingCityImageView;

    @NonNull
    public final ConstraintLayout invoicingCounty;

    @NonNull
    public final ImageView invoicingLocationImageView;

    @NonNull
    public final TextView invoicingSelectCityTextView;

    @NonNull
    public final TextView invoicingSelectCountyTextView;

    /**
     * Despite the is- prefix this is a CheckBox view, not a boolean, so its state has to be read
     * through isChecked.
     */
    @NonNull
    public final CheckBox isRoPayment;

    /**
     * The legal-person and natural-person containers and radio buttons are independent fields next
     * to personTypeRadioGroup. Whether the buttons belong to that group is decided by the layout,
     * not by this class.
     */
    @NonNull
    public final ConstraintLayout legalPersonConstraintLayout;

    @NonNull
    public final RadioButton legalPersonRadioButton;

    @NonNull
    public final ImageView locationImageView;

    @NonNull
    public final ImageView locationSpotImageView;

    @NonNull
    public final ImageView mailImageView;

    @NonNull
    public final ImageView mobilePhoneImageView;

    @NonNull
    public final ConstraintLayout naturalPersonConstraintLayout;

    @NonNull
    public final RadioButton naturalPersonRadioButton;

    @NonNull
    public final EditText nrRegComEditText;

    @NonNull
    public final TextView nrRegComLabelTextView;

    @NonNull
    public final ConstraintLayout nrRegComLayout;

    @NonNull
    public final RadioGroup personTypeRadioGroup;

    /**
     * bind treats this TextView as required like every other view. It must be present in the
     * layout even if it is hidden, since a view with visibility GONE is still found by id.
     */
    @NonNull
    public final TextView pfDataNotMandatoryMessage;

    @NonNull
    public final EditText phoneNumberEditText;

    @NonNull
    public final TextView phoneNumberLabelTextView;

    @NonNull
    public final ConstraintLayout phoneNumberLayout;

    @NonNull
    public final ConstraintLayout scrollViewChildConstraintLayout;

    /**
     * scrollViewInvoiceData and scrollViewChildConstraintLayout are looked up separately by their
     * own ids. Neither is reached through the other, so their nesting is not checked here.
     */
    @NonNull
    public final ScrollView scrollViewInvoiceData;

    @NonNull
    public final ImageView tagImageView;

    /**
     * This is the androidx.appcompat Toolbar. If the layout declares the framework
     * android.widget.Toolbar under this id, bind fails with a ClassCastException rather than the
     * missing-view exception.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * The constructor is private, so every instance passes through bind's checks. Many parameters
     * share a type, such as seventeen ImageViews and twelve ConstraintLayouts after the root.
     * Swapping two same-typed arguments would still compile but would silently store each view in
     * the other's field.
     */
    private ActivityInvoicingDetailsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView accountImageView, @NonNull ImageView accountsImageView,
            @NonNull EditText addressEditText, @NonNull TextView addressLabelTextView,
            @NonNull ConstraintLayout addressLayout, @NonNull Button buttonPay,
            @NonNull ImageView certificateImageView, @NonNull EditText cityEditText,
            @NonNull ImageView cityImageView, @NonNull TextView cityLabelTextView,
            @NonNull ConstraintLayout cityLayout, @NonNull EditText companyNameEditText,
            @NonNull TextView companyNameLabelTextView, @NonNull ConstraintLayout companyNameLayout,
            @NonNull EditText countryEditText, @NonNull TextView countryLabelTextView,
            @NonNull ConstraintLayout countryLayout, @NonNull EditText countyEditText,
            @NonNull TextView countyLabelTextView, @NonNull ConstraintLayout countyLayout,
            @NonNull EditText cuiEditText, @NonNull TextView cuiLabelTextView,
            @NonNull ConstraintLayout cuiLayout, @NonNull EditText emailEditText,
            @NonNull TextView emailLabelTextView, @NonNull ConstraintLayout emailLayout,
            @NonNull EditText familyNameEditText, @NonNull TextView familyNameLabelTextView,
            @NonNull ConstraintLayout familyNameLayout, @NonNull ImageView fileImageView,
            @NonNull ImageView flagImageView, @NonNull EditText givenNameEditText,
            @NonNull TextView givenNameLabelTextView, @NonNull ConstraintLayout givenNameLayout,
            @NonNull ImageView invoicingArrowDownCityImageView,
            @NonNull ImageView invoicingArrowDownCountyImageView,
            @NonNull ConstraintLayout invoicingCity, @NonNull ImageView invoicingCityImageView,
            @NonNull ConstraintLayout invoicingCounty,
            @NonNull ImageView invoicingLocationImageView,
            @NonNull TextView invoicingSelectCityTextView,
            @NonNull TextView invoicingSelectCountyTextView, @NonNull CheckBox isRoPayment,
            @NonNull ConstraintLayout legalPersonConstraintLayout,
            @NonNull RadioButton legalPersonRadioButton, @NonNull ImageView locationImageView,
            @NonNull ImageView locationSpotImageView, @NonNull ImageView mailImageView,
            @NonNull ImageView mobilePhoneImageView,
            @NonNull ConstraintLayout naturalPersonConstraintLayout,
            @NonNull RadioButton naturalPersonRadioButton, @NonNull EditText nrRegComEditText,
            @NonNull TextView nrRegComLabelTextView, @NonNull ConstraintLayout nrRegComLayout,
            @NonNull RadioGroup personTypeRadioGroup, @NonNull TextView pfDataNotMandatoryMessage,
            @NonNull EditText phoneNumberEditText, @NonNull TextView phoneNumberLabelTextView,
            @NonNull ConstraintLayout phoneNumberLayout,
            @NonNull ConstraintLayout scrollViewChildConstraintLayout,
            @NonNull ScrollView scrollViewInvoiceData, @NonNull ImageView tagImageView,
            @NonNull Toolbar toolbar) {
        // These are plain copies with no null checks. Non-null values are guaranteed by bind, the
        // constructor's only caller.
        this.rootView = rootView;
        this.accountImageView = accountImageView;
        this.accountsImageView = accountsImageView;
        this.addressEditText = addressEditText;
        this.addressLabelTextView = addressLabelTextView;
        this.addressLayout = addressLayout;
        this.buttonPay = buttonPay;
        this.certificateImageView = certificateImageView;
        this.cityEditText = cityEditText;
        this.cityImageView = cityImageView;
        this.cityLabelTextView = cityLabelTextView;
        this.cityLayout = cityLayout;
        this.companyNameEditText = companyNameEditText;
        this.companyNameLabelTextView = companyNameLabelTextView;
        this.companyNameLayout = companyNameLayout;
        this.countryEditText = countryEditText;
        this.countryLabelTextView = countryLabelTextView;
        this.countryLayout = countryLayout;
        this.countyEditText = countyEditText;
        this.countyLabelTextView = countyLabelTextView;
        this.countyLayout = countyLayout;
        this.cuiEditText = cuiEditText;
        this.cuiLabelTextView = cuiLabelTextView;
        this.cuiLayout = cuiLayout;
        this.emailEditText = emailEditText;
        this.emailLabelTextView = emailLabelTextView;
        this.emailLayout = emailLayout;
        this.familyNameEditText = familyNameEditText;
        this.familyNameLabelTextView = familyNameLabelTextView;
        this.familyNameLayout = familyNameLayout;
        this.fileImageView = fileImageView;
        this.flagImageView = flagImageView;
        this.givenNameEditText = givenNameEditText;
        this.givenNameLabelTextView = givenNameLabelTextView;
        this.givenNameLayout = givenNameLayout;
        this.invoicingArrowDownCityImageView = invoicingArrowDownCityImageView;
        this.invoicingArrowDownCountyImageView = invoicingArrowDownCountyImageView;
        this.invoicingCity = invoicingCity;
        this.invoicingCityImageView = invoicingCityImageView;
        this.invoicingCounty = invoicingCounty;
        this.invoicingLocationImageView = invoicingLocationImageView;
        this.invoicingSelectCityTextView = invoicingSelectCityTextView;
        this.invoicingSelectCountyTextView = invoicingSelectCountyTextView;
        this.isRoPayment = isRoPayment;
        this.legalPersonConstraintLayout = legalPersonConstraintLayout;
        this.legalPersonRadioButton = legalPersonRadioButton;
        this.locationImageView = locationImageView;
        this.locationSpotImageView = locationSpotImageView;
        this.mailImageView = mailImageView;
        this.mobilePhoneImageView = mobilePhoneImageView;
        this.naturalPersonConstraintLayout = naturalPersonConstraintLayout;
        this.naturalPersonRadioButton = naturalPersonRadioButton;
        this.nrRegComEditText = nrRegComEditText;
        this.nrRegComLabelTextView = nrRegComLabelTextView;
        this.nrRegComLayout = nrRegComLayout;
        this.personTypeRadioGroup = personTypeRadioGroup;
        this.pfDataNotMandatoryMessage = pfDataNotMandatoryMessage;
        this.phoneNumberEditText = phoneNumberEditText;
        this.phoneNumberLabelTextView = phoneNumberLabelTextView;
        this.phoneNumberLayout = phoneNumberLayout;
        this.scrollViewChildConstraintLayout = scrollViewChildConstraintLayout;
        this.scrollViewInvoiceData = scrollViewInvoiceData;
        this.tagImageView = tagImageView;
        this.toolbar = toolbar;
    }

    /**
     * This narrows the View return type of the ViewBinding interface to ConstraintLayout, so
     * callers get the concrete root type without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attachment. With no parent, LayoutInflater cannot build
     * layout params for the root, so any layout_width or layout_height set on the root element is
     * not applied until the view is added somewhere.
     */
    @NonNull
    public static ActivityInvoicingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is called on it
     * directly. A non-null parent with attachToParent false only lets the inflater build the
     * root's layout params.
     */
    @NonNull
    public static ActivityInvoicingDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false, even when attaching is requested.
        // LayoutInflater.inflate with attachToRoot true returns the parent instead of the inflated
        // root, and bind needs the root itself.
        View root = inflater.inflate(R.layout.activity_invoicing_details, parent, false);
        // The root is added by hand only after inflation, so it joins the parent exactly once and
        // bind still receives the inflated root.
        if (attachToParent) {
            parent.addView(root);
        }
        // Inflation and lookup share the same path as an externally inflated tree. A layout
        // mismatch therefore surfaces from bind in both cases.
        return bind(root);
    }

    /**
     * Precondition: rootView must contain a descendant for each of the 63 ids, each of a
     * compatible type, and rootView itself must be a ConstraintLayout. The cast of the root
     * happens only after all lookups, so a missing view is reported before a wrong root type.
     */
    @NonNull
    public static ActivityInvoicingDetailsBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // The labeled block replaces 63 separate throw statements. Any break skips the constructor
        // call and falls through to the code after the block, with id still holding the id whose
        // lookup returned null.
        missingId: {
            // id is assigned before each lookup, not after, so that at a break it names the view
            // that failed and not the previous one.
            id = R.id.account_image_view;
            // findChildViewById searches the views below rootView and returns null when no view
            // has the id. It is generic in its return type, so a view of an incompatible class
            // fails with a ClassCastException at this assignment instead of returning null.
            ImageView accountImageView = ViewBindings.findChildViewById(rootView, id);
            if (accountImageView == null) {
                break missingId;
            }

            id = R.id.accounts_image_view;
            ImageView accountsImageView = ViewBindings.findChildViewById(rootView, id);
            if (accountsImageView == null) {
                break missingId;
            }

            id = R.id.address_edit_text;
            EditText addressEditText = ViewBindings.findChildViewById(rootView, id);
            if (addressEditText == null) {
                break missingId;
            }

            id = R.id.address_label_text_view;
            TextView addressLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (addressLabelTextView == null) {
                break missingId;
            }

            id = R.id.address_layout;
            ConstraintLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
            if (addressLayout == null) {
                break missingId;
            }

            // The lookups run strictly in sequence, so only the first missing view is reported.
            // For example, if both button_pay and toolbar are absent, id is R.id.button_pay at the
            // break and toolbar is never searched.
            id = R.id.button_pay;
            Button buttonPay = ViewBindings.findChildViewById(rootView, id);
            if (buttonPay == null) {
                break missingId;
            }

            id = R.id.certificate_image_view;
            ImageView certificateImageView = ViewBindings.findChildViewById(rootView, id);
            if (certificateImageView == null) {
                break missingId;
            }

            id = R.id.city_edit_text;
            EditText cityEditText = ViewBindings.findChildViewById(rootView, id);
            if (cityEditText == null) {
                break missingId;
            }

            id = R.id.city_image_view;
            ImageView cityImageView = ViewBindings.findChildViewById(rootView, id);
            if (cityImageView == null) {
                break missingId;
            }

            id = R.id.city_label_text_view;
            TextView cityLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (cityLabelTextView == null) {
                break missingId;
            }

            id = R.id.city_layout;
            ConstraintLayout cityLayout = ViewBindings.findChildViewById(rootView, id);
            if (cityLayout == null) {
                break missingId;
            }

            id = R.id.company_name_edit_text;
            EditText companyNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (companyNameEditText == null) {
                break missingId;
            }

            id = R.id.company_name_label_text_view;
            TextView companyNameLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (companyNameLabelTextView == null) {
                break missingId;
            }

            id = R.id.company_name_layout;
            ConstraintLayout companyNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (companyNameLayout == null) {
                break missingId;
            }

            id = R.id.country_edit_text;
            EditText countryEditText = ViewBindings.findChildViewById(rootView, id);
            if (countryEditText == null) {
                break missingId;
            }

            id = R.id.country_label_text_view;
            TextView countryLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (countryLabelTextView == null) {
                break missingId;
            }

            id = R.id.country_layout;
            ConstraintLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
            if (countryLayout == null) {
                break missingId;
            }

            id = R.id.county_edit_text;
            EditText countyEditText = ViewBindings.findChildViewById(rootView, id);
            if (countyEditText == null) {
                break missingId;
            }

            id = R.id.county_label_text_view;
            TextView countyLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (countyLabelTextView == null) {
                break missingId;
            }

            id = R.id.county_layout;
            ConstraintLayout countyLayout = ViewBindings.findChildViewById(rootView, id);
            if (countyLayout == null) {
                break missingId;
            }

            id = R.id.cui_edit_text;
            EditText cuiEditText = ViewBindings.findChildViewById(rootView, id);
            if (cuiEditText == null) {
                break missingId;
            }

            id = R.id.cui_label_text_view;
            TextView cuiLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (cuiLabelTextView == null) {
                break missingId;
            }

            id = R.id.cui_layout;
            ConstraintLayout cuiLayout = ViewBindings.findChildViewById(rootView, id);
            if (cuiLayout == null) {
                break missingId;
            }

            id = R.id.email_edit_text;
            EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
            if (emailEditText == null) {
                break missingId;
            }

            id = R.id.email_label_text_view;
            TextView emailLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (emailLabelTextView == null) {
                break missingId;
            }

            id = R.id.email_layout;
            ConstraintLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = R.id.family_name_edit_text;
            EditText familyNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (familyNameEditText == null) {
                break missingId;
            }

            id = R.id.family_name_label_text_view;
            TextView familyNameLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (familyNameLabelTextView == null) {
                break missingId;
            }

            id = R.id.family_name_layout;
            ConstraintLayout familyNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (familyNameLayout == null) {
                break missingId;
            }

            id = R.id.file_image_view;
            ImageView fileImageView = ViewBindings.findChildViewById(rootView, id);
            if (fileImageView == null) {
                break missingId;
            }

            id = R.id.flag_image_view;
            ImageView flagImageView = ViewBindings.findChildViewById(rootView, id);
            if (flagImageView == null) {
                break missingId;
            }

            id = R.id.given_name_edit_text;
            EditText givenNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (givenNameEditText == null) {
                break missingId;
            }

            id = R.id.given_name_label_text_view;
            TextView givenNameLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (givenNameLabelTextView == null) {
                break missingId;
            }

            id = R.id.given_name_layout;
            ConstraintLayout givenNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (givenNameLayout == null) {
                break missingId;
            }

            // Ids differing only in a word, such as the city and county arrow icons here, are
            // separate resources. Mixing them up in the layout binds each icon to the other's
            // field without any error.
            id = R.id.invoicing_arrow_down_city_image_view;
            ImageView invoicingArrowDownCityImageView = ViewBindings.findChildViewById(rootView, id);
            if (invoicingArrowDownCityImageView == null) {
                break missingId;
            }

            id = R.id.invoicing_arrow_down_county_image_view;
            ImageView invoicingArrowDownCountyImageView = ViewBindings.findChildViewById(rootView, id);
            if (invoicingArrowDownCountyImageView == null) {
                break missingId;
            }

            id = R.id.invoicing_city;
            ConstraintLayout invoicingCity = ViewBindings.findChildViewById(rootView, id);
            if (invoicingCity == null) {
                break missingId;
            }

            id = R.id.invoicing_city_image_view;
            ImageView invoicingCityImageView = ViewBindings.findChildViewById(rootView, id);
            if (invoicingCityImageView == null) {
                break missingId;
            }

            id = R.id.invoicing_county;
            ConstraintLayout invoicingCounty = ViewBindings.findChildViewById(rootView, id);
            if (invoicingCounty == null) {
                break missingId;
            }

            id = R.id.invoicing_location_image_view;
            ImageView invoicingLocationImageView = ViewBindings.findChildViewById(rootView, id);
            if (invoicingLocationImageView == null) {
                break missingId;
            }

            id = R.id.invoicing_select_city_text_view;
            TextView invoicingSelectCityTextView = ViewBindings.findChildViewById(rootView, id);
            if (invoicingSelectCityTextView == null) {
                break missingId;
            }

            id = R.id.invoicing_select_county_text_view;
            TextView invoicingSelectCountyTextView = ViewBindings.findChildViewById(rootView, id);
            if (invoicingSelectCountyTextView == null) {
                break missingId;
            }

            // A view found under this id that is not a CheckBox or a subclass of it makes this
            // assignment throw a ClassCastException. A plain CompoundButton does not qualify.
            id = R.id.is_ro_payment;
            CheckBox isRoPayment = ViewBindings.findChildViewById(rootView, id);
            if (isRoPayment == null) {
                break missingId;
            }

            id = R.id.legal_person_constraint_layout;
            ConstraintLayout legalPersonConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (legalPersonConstraintLayout == null) {
                break missingId;
            }

            id = R.id.legal_person_radio_button;
            RadioButton legalPersonRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (legalPersonRadioButton == null) {
                break missingId;
            }

            id = R.id.location_image_view;
            ImageView locationImageView = ViewBindings.findChildViewById(rootView, id);
            if (locationImageView == null) {
                break missingId;
            }

            id = R.id.location_spot_image_view;
            ImageView locationSpotImageView = ViewBindings.findChildViewById(rootView, id);
            if (locationSpotImageView == null) {
                break missingId;
            }

            id = R.id.mail_image_view;
            ImageView mailImageView = ViewBindings.findChildViewById(rootView, id);
            if (mailImageView == null) {
                break missingId;
            }

            id = R.id.mobile_phone_image_view;
            ImageView mobilePhoneImageView = ViewBindings.findChildViewById(rootView, id);
            if (mobilePhoneImageView == null) {
                break missingId;
            }

            id = R.id.natural_person_constraint_layout;
            ConstraintLayout naturalPersonConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (naturalPersonConstraintLayout == null) {
                break missingId;
            }

            id = R.id.natural_person_radio_button;
            RadioButton naturalPersonRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (naturalPersonRadioButton == null) {
                break missingId;
            }

            id = R.id.nr_reg_com_edit_text;
            EditText nrRegComEditText = ViewBindings.findChildViewById(rootView, id);
            if (nrRegComEditText == null) {
                break missingId;
            }

            id = R.id.nr_reg_com_label_text_view;
            TextView nrRegComLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (nrRegComLabelTextView == null) {
                break missingId;
            }

            id = R.id.nr_reg_com_layout;
            ConstraintLayout nrRegComLayout = ViewBindings.findChildViewById(rootView, id);
            if (nrRegComLayout == null) {
                break missingId;
            }

            // The RadioGroup is bound separately from the two radio buttons looked up above.
            // Reading the checked id from the group and comparing it with the buttons' ids is left
            // to callers.
            id = R.id.person_type_radio_group;
            RadioGroup personTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (personTypeRadioGroup == null) {
                break missingId;
            }

            id = R.id.pf_data_not_mandatory_message;
            TextView pfDataNotMandatoryMessage = ViewBindings.findChildViewById(rootView, id);
            if (pfDataNotMandatoryMessage == null) {
                break missingId;
            }

            id = R.id.phone_number_edit_text;
            EditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberEditText == null) {
                break missingId;
            }

            id = R.id.phone_number_label_text_view;
            TextView phoneNumberLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberLabelTextView == null) {
                break missingId;
            }

            id = R.id.phone_number_layout;
            ConstraintLayout phoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberLayout == null) {
                break missingId;
            }

            id = R.id.scroll_view_child_constraint_layout;
            ConstraintLayout scrollViewChildConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (scrollViewChildConstraintLayout == null) {
                break missingId;
            }

            // The scroll view and its child layout are found by id anywhere under rootView, not by
            // walking the scroll view's single child.
            id = R.id.scroll_view_invoice_data;
            ScrollView scrollViewInvoiceData = ViewBindings.findChildViewById(rootView, id);
            if (scrollViewInvoiceData == null) {
                break missingId;
            }

            id = R.id.tag_image_view;
            ImageView tagImageView = ViewBindings.findChildViewById(rootView, id);
            if (tagImageView == null) {
                break missingId;
            }

            // This is the last of the 63 lookups. Reaching the constructor below means every
            // earlier lookup returned a non-null view of the declared type.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The unchecked cast to ConstraintLayout throws a ClassCastException if the layout's
            // root element is of another type. The argument order must match the constructor's
            // parameter order exactly.
            return new ActivityInvoicingDetailsBinding((ConstraintLayout) rootView, accountImageView,
                    accountsImageView, addressEditText, addressLabelTextView, addressLayout,
                    buttonPay, certificateImageView, cityEditText, cityImageView, cityLabelTextView,
                    cityLayout, companyNameEditText, companyNameLabelTextView, companyNameLayout,
                    countryEditText, countryLabelTextView, countryLayout, countyEditText,
                    countyLabelTextView, countyLayout, cuiEditText, cuiLabelTextView, cuiLayout,
                    emailEditText, emailLabelTextView, emailLayout, familyNameEditText,
                    familyNameLabelTextView, familyNameLayout, fileImageView, flagImageView,
                    givenNameEditText, givenNameLabelTextView, givenNameLayout,
                    invoicingArrowDownCityImageView, invoicingArrowDownCountyImageView,
                    invoicingCity, invoicingCityImageView, invoicingCounty,
                    invoicingLocationImageView, invoicingSelectCityTextView,
                    invoicingSelectCountyTextView, isRoPayment, legalPersonConstraintLayout,
                    legalPersonRadioButton, locationImageView, locationSpotImageView, mailImageView,
                    mobilePhoneImageView, naturalPersonConstraintLayout, naturalPersonRadioButton,
                    nrRegComEditText, nrRegComLabelTextView, nrRegComLayout, personTypeRadioGroup,
                    pfDataNotMandatoryMessage, phoneNumberEditText, phoneNumberLabelTextView,
                    phoneNumberLayout, scrollViewChildConstraintLayout, scrollViewInvoiceData,
                    tagImageView, toolbar);
        }
        // The label missingId and this local variable share a name without conflict, because Java
        // keeps statement labels and variables in separate namespaces. getResourceName returns the
        // package:type/entry form, for example ending in id/city_edit_text when the lookup at that
        // id failed.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing with an exception rather than returning null means callers never receive a
        // partly bound object. The message carries the readable resource name, not the raw integer
        // id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
