/*
 * Gives typed access to the views of the R.layout.activity_payment_successful layout, whose root
 * is a ScrollView holding twenty-eight required children: text views, LinearLayout rows, one
 * ConstraintLayout and three buttons. Both inflate methods build the tree from that layout and
 * pass its root to bind, and bind is the only place an instance is created. bind looks up every
 * child by id in a fixed order. It returns a binding only when all of them are present, and
 * otherwise throws with the name of the first id it could not find. Every field therefore refers
 * to a view inside the one tree returned by getRoot.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class ActivityPaymentSuccessfulBinding implements ViewBinding {
    /**
     * Stored only after bind has cast the view it was given to ScrollView, and returned unchanged
     * by getRoot, so it is the same object the caller bound and the ancestor under which all other
     * fields were found.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each public field holds the view found under rootView by the id whose snake_case name
     * matches the field; all are final and assigned once in the constructor, so they keep pointing
     * at the same views for the whole life of the binding.
     */
    @NonNull
    public final TextView paymentConfirmationAttentionBody;

    @NonNull
    public final TextView paymentConfirmationContactBody;

    @NonNull
    public final TextView paymentConfirmationDocumentNumber;

    @NonNull
    public final TextView paymentConfirmationDocumentNumberLabel;

    @NonNull
    public final TextView paymentConfirmationEmailBody;

    @NonNull
    public final TextView paymentConfirmationEndDate;

    @NonNull
    public final TextView paymentConfirmationEndDateLabel;

    /**
     * The five row fields are typed LinearLayout, so the layout views with these ids must be
     * LinearLayouts or subclasses; a view of another class under one of these ids makes bind throw
     * ClassCastException instead of the missing-view message.
     */
    @NonNull
    public final LinearLayout paymentConfirmationHorizontalLineEndDate;

    @NonNull
    public final LinearLayout paymentConfirmationHorizontalLinePlateNumber;

    @NonNull
    public final LinearLayout paymentConfirmationHorizontalLinePrice;

    @NonNull
    public final LinearLayout paymentConfirmationHorizontalLineStartDate;

    @NonNull
    public final LinearLayout paymentConfirmationHorizontalLineZone;

    @NonNull
    public final TextView paymentConfirmationLicencePlate;

    @NonNull
    public final TextView paymentConfirmationLicencePlateLabel;

    @NonNull
    public final TextView paymentConfirmationMessageBodySuccessful;

    /**
     * This is the AndroidX ConstraintLayout, not a platform class, so the layout must declare that
     * class, or a subclass, for this id for bind to succeed.
     */
    @NonNull
    public final ConstraintLayout paymentConfirmationMiddleLayout;

    @NonNull
    public final TextView paymentConfirmationPrice;

    @NonNull
    public final TextView paymentConfirmationPriceLabel;

    /**
     * One of three Button fields, along with the two view buttons below; nothing here attaches
     * listeners, so clicks do nothing until the code that uses the binding sets them.
     */
    @NonNull
    public final Button paymentConfirmationReturnButtonSuccess;

    @NonNull
    public final TextView paymentConfirmationRoVignetteExtraMessageBody;

    @NonNull
    public final TextView paymentConfirmationStartDate;

    @NonNull
    public final TextView paymentConfirmationStartDateLabel;

    @NonNull
    public final TextView paymentConfirmationThankYouBody;

    @NonNull
    public final TextView paymentConfirmationTransactionId;

    @NonNull
    public final Button paymentConfirmationViewDocument;

    @NonNull
    public final Button paymentConfirmationViewInvoice;

    @NonNull
    public final TextView paymentConfirmationZone;

    @NonNull
    public final TextView paymentConfirmationZoneLabel;

    /**
     * Private, so a binding comes only from bind, which passes non-null views already looked up
     * under rootView; the constructor stores the references and checks nothing itself, and its
     * parameters follow the field order exactly.
     */
    private ActivityPaymentSuccessfulBinding(@NonNull ScrollView rootView,
            @NonNull TextView paymentConfirmationAttentionBody,
            @NonNull TextView paymentConfirmationContactBody,
            @NonNull TextView paymentConfirmationDocumentNumber,
            @NonNull TextView paymentConfirmationDocumentNumberLabel,
            @NonNull TextView paymentConfirmationEmailBody,
            @NonNull TextView paymentConfirmationEndDate,
            @NonNull TextView paymentConfirmationEndDateLabel,
            @NonNull LinearLayout paymentConfirmationHorizontalLineEndDate,
            @NonNull LinearLayout paymentConfirmationHorizontalLinePlateNumber,
            @NonNull LinearLayout paymentConfirmationHorizontalLinePrice,
            @NonNull LinearLayout paymentConfirmationHorizontalLineStartDate,
            @NonNull LinearLayout paymentConfirmationHorizontalLineZone,
            @NonNull TextView paymentConfirmationLicencePlate,
            @NonNull TextView paymentConfirmationLicencePlateLabel,
            @NonNull TextView paymentConfirmationMessageBodySuccessful,
            @NonNull ConstraintLayout paymentConfirmationMiddleLayout,
            @NonNull TextView paymentConfirmationPrice,
            @NonNull TextView paymentConfirmationPriceLabel,
            @NonNull Button paymentConfirmationReturnButtonSuccess,
            @NonNull TextView paymentConfirmationRoVignetteExtraMessageBody,
            @NonNull TextView paymentConfirmationStartDate,
            @NonNull TextView paymentConfirmationStartDateLabel,
            @NonNull TextView paymentConfirmationThankYouBody,
            @NonNull TextView paymentConfirmationTransactionId,
            @NonNull Button paymentConfirmationViewDocument,
            @NonNull Button paymentConfirmationViewInvoice,
            @NonNull TextView paymentConfirmationZone,
            @NonNull TextView paymentConfirmationZoneLabel) {
        this.rootView = rootView;
        this.paymentConfirmationAttentionBody = paymentConfirmationAttentionBody;
        this.paymentConfirmationContactBody = paymentConfirmationContactBody;
        this.paymentConfirmationDocumentNumber = paymentConfirmationDocumentNumber;
        this.paymentConfirmationDocumentNumberLabel = paymentConfirmationDocumentNumberLabel;
        this.paymentConfirmationEmailBody = paymentConfirmationEmailBody;
        this.paymentConfirmationEndDate = paymentConfirmationEndDate;
        this.paymentConfirmationEndDateLabel = paymentConfirmationEndDateLabel;
        this.paymentConfirmationHorizontalLineEndDate = paymentConfirmationHorizontalLineEndDate;
        this.paymentConfirmationHorizontalLinePlateNumber = paymentConfirmationHorizontalLinePlateNumber;
        this.paymentConfirmationHorizontalLinePrice = paymentConfirmationHorizontalLinePrice;
        this.paymentConfirmationHorizontalLineStartDate = paymentConfirmationHorizontalLineStartDate;
        this.paymentConfirmationHorizontalLineZone = paymentConfirmationHorizontalLineZone;
        this.paymentConfirmationLicencePlate = paymentConfirmationLicencePlate;
        this.paymentConfirmationLicencePlateLabel = paymentConfirmationLicencePlateLabel;
        this.paymentConfirmationMessageBodySuccessful = paymentConfirmationMessageBodySuccessful;
        this.paymentConfirmationMiddleLayout = paymentConfirmationMiddleLayout;
        this.paymentConfirmationPrice = paymentConfirmationPrice;
        this.paymentConfirmationPriceLabel = paymentConfirmationPriceLabel;
        this.paymentConfirmationReturnButtonSuccess = paymentConfirmationReturnButtonSuccess;
        this.paymentConfirmationRoVignetteExtraMessageBody = paymentConfirmationRoVignetteExtraMessageBody;
        this.paymentConfirmationStartDate = paymentConfirmationStartDate;
        this.paymentConfirmationStartDateLabel = paymentConfirmationStartDateLabel;
        this.paymentConfirmationThankYouBody = paymentConfirmationThankYouBody;
        this.paymentConfirmationTransactionId = paymentConfirmationTransactionId;
        this.paymentConfirmationViewDocument = paymentConfirmationViewDocument;
        this.paymentConfirmationViewInvoice = paymentConfirmationViewInvoice;
        this.paymentConfirmationZone = paymentConfirmationZone;
        this.paymentConfirmationZoneLabel = paymentConfirmationZoneLabel;
    }

    /**
     * Narrows the View return type of the ViewBinding interface to ScrollView, so callers can use
     * scroll methods without a cast; it is the same object bind received.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching: with a null parent the inflater has nothing to
     * build layout params from, so the root's layout attributes from the XML are dropped until a
     * container adds it with params of its own.
     */
    @NonNull
    public static ActivityPaymentSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only while attachToParent is false; passing true with a null parent fails
     * with NullPointerException at addView before any binding is made.
     */
    @NonNull
    public static ActivityPaymentSuccessfulBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attaching is wanted: inflate then returns the
        // layout's own root instead of parent, which bind needs because it casts that view to
        // ScrollView; parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.activity_payment_successful, parent, false);
        if (attachToParent) {
            // Attaching by hand with addView puts the root into parent while this method keeps
            // hold of the layout root itself.
            parent.addView(root);
        }
        // Binding runs after the optional attach, so if a required view is missing the exception
        // is thrown with the root already added to parent.
        return bind(root);
    }

    /**
     * rootView must be the root of this layout, or a tree shaped like it: a ScrollView containing
     * a view for every id below. Any other view fails, either with the missing-view exception or
     * with ClassCastException at the final cast.
     */
    @NonNull
    public static ActivityPaymentSuccessfulBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be reported.
        int id;
        // Labelled block: every failed lookup breaks to the code after the block with id still
        // holding the id that was not found, while full success returns from inside, so the throw
        // below runs only on a miss.
        missingId: {
            id = R.id.payment_confirmation_attention_body;
            // findChildViewById searches the views below rootView, not rootView itself, and
            // returns null when none has the id; its result is cast to the declared local type on
            // assignment, so a view of the wrong class throws ClassCastException here.
            TextView paymentConfirmationAttentionBody = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationAttentionBody == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_contact_body;
            TextView paymentConfirmationContactBody = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationContactBody == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_document_number;
            TextView paymentConfirmationDocumentNumber = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationDocumentNumber == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_document_number_label;
            TextView paymentConfirmationDocumentNumberLabel = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationDocumentNumberLabel == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_email_body;
            TextView paymentConfirmationEmailBody = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationEmailBody == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_end_date;
            TextView paymentConfirmationEndDate = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationEndDate == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_end_date_label;
            TextView paymentConfirmationEndDateLabel = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationEndDateLabel == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_horizontal_line_end_date;
            LinearLayout paymentConfirmationHorizontalLineEndDate = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationHorizontalLineEndDate == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_horizontal_line_plate_number;
            LinearLayout paymentConfirmationHorizontalLinePlateNumber = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationHorizontalLinePlateNumber == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_horizontal_line_price;
            LinearLayout paymentConfirmationHorizontalLinePrice = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationHorizontalLinePrice == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_horizontal_line_start_date;
            LinearLayout paymentConfirmationHorizontalLineStartDate = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationHorizontalLineStartDate == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_horizontal_line_zone;
            LinearLayout paymentConfirmationHorizontalLineZone = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationHorizontalLineZone == null) {
                break missingId;
            }

            // Worked case: if only this id were absent from the layout, the twelve lookups above
            // succeed, id is left as R.id.payment_confirmation_licence_plate, and the exception
            // names that id; the fifteen lookups after it never run, so another missing view would
            // only show up once this one is restored.
            id = R.id.payment_confirmation_licence_plate;
            TextView paymentConfirmationLicencePlate = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationLicencePlate == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_licence_plate_label;
            TextView paymentConfirmationLicencePlateLabel = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationLicencePlateLabel == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_message_body_successful;
            TextView paymentConfirmationMessageBodySuccessful = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationMessageBodySuccessful == null) {
                break missingId;
            }

            // When more than one view under the root carries an id, the first one found in a
            // depth-first walk of the children is bound, and no error is raised.
            id = R.id.payment_confirmation_middle_layout;
            ConstraintLayout paymentConfirmationMiddleLayout = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationMiddleLayout == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_price;
            TextView paymentConfirmationPrice = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationPrice == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_price_label;
            TextView paymentConfirmationPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationPriceLabel == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_return_button_success;
            Button paymentConfirmationReturnButtonSuccess = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationReturnButtonSuccess == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_ro_vignette_extra_message_body;
            TextView paymentConfirmationRoVignetteExtraMessageBody = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationRoVignetteExtraMessageBody == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_start_date;
            TextView paymentConfirmationStartDate = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationStartDate == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_start_date_label;
            TextView paymentConfirmationStartDateLabel = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationStartDateLabel == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_thank_you_body;
            TextView paymentConfirmationThankYouBody = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationThankYouBody == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_transaction_id;
            TextView paymentConfirmationTransactionId = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationTransactionId == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_view_document;
            Button paymentConfirmationViewDocument = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationViewDocument == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_view_invoice;
            Button paymentConfirmationViewInvoice = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationViewInvoice == null) {
                break missingId;
            }

            id = R.id.payment_confirmation_zone;
            TextView paymentConfirmationZone = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationZone == null) {
                break missingId;
            }

            // Last lookup; getting past it means all twenty-eight children were found and id is no
            // longer needed.
            id = R.id.payment_confirmation_zone_label;
            TextView paymentConfirmationZoneLabel = ViewBindings.findChildViewById(rootView, id);
            if (paymentConfirmationZoneLabel == null) {
                break missingId;
            }

            // The root is cast only after every child was found, so a root of the wrong class is
            // reported by ClassCastException, and only when no child view is missing; arguments
            // follow the constructor parameter order, which matches the field order.
            return new ActivityPaymentSuccessfulBinding((ScrollView) rootView,
                    paymentConfirmationAttentionBody, paymentConfirmationContactBody,
                    paymentConfirmationDocumentNumber, paymentConfirmationDocumentNumberLabel,
                    paymentConfirmationEmailBody, paymentConfirmationEndDate,
                    paymentConfirmationEndDateLabel, paymentConfirmationHorizontalLineEndDate,
                    paymentConfirmationHorizontalLinePlateNumber, paymentConfirmationHorizontalLinePrice,
                    paymentConfirmationHorizontalLineStartDate, paymentConfirmationHorizontalLineZone,
                    paymentConfirmationLicencePlate, paymentConfirmationLicencePlateLabel,
                    paymentConfirmationMessageBodySuccessful, paymentConfirmationMiddleLayout,
                    paymentConfirmationPrice, paymentConfirmationPriceLabel,
                    paymentConfirmationReturnButtonSuccess, paymentConfirmationRoVignetteExtraMessageBody,
                    paymentConfirmationStartDate, paymentConfirmationStartDateLabel,
                    paymentConfirmationThankYouBody, paymentConfirmationTransactionId,
                    paymentConfirmationViewDocument, paymentConfirmationViewInvoice,
                    paymentConfirmationZone, paymentConfirmationZoneLabel);
        }
        // getResourceName turns the recorded integer id into a readable name of the form
        // package:type/entry, so the message names the missing view rather than a number; it
        // throws Resources.NotFoundException for an id these resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull promise of bind: a caller gets
        // either a binding with every field set or no binding at all.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
