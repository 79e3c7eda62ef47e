/*
 * Shows parking-lot polygons on a map, tracks which polygon lies under the map centre, and lets
 * the user pay for parking in the matching zone by card, by SMS or by phone call (BEEP).
 * onMapUpdate draws the polygons and installs a camera-idle listener that runs a point-in-polygon
 * test, highlights the hit polygon and narrows baseZoneList to that polygon's zones. setInZone or
 * resetInZone then fill or clear the bottom sheet from that result. The pay button routes by
 * selectedPaymentMethod: card checks the plate, county rules, duration and schedule before a token
 * request whose answer arrives in onTokenReady, while SMS confirms and then sends a text to the
 * zone number. selectedZone, selectedZoneId and baseZoneList are shared by all these paths, and
 * the views they touch exist only after onStart has run initLayout and then onElementClick.
 */
package eu.selveza.elmerio.ro.maps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.GSMOperator;
import eu.selveza.elmerio.ro.enums.GSMOperatorStatus;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.enums.ProductItem;
import eu.selveza.elmerio.ro.enums.UserPropertyKey;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.interfaces.OnCompleteListener;
import eu.selveza.elmerio.ro.interfaces.OnTokenReadyListener;
import eu.selveza.elmerio.ro.manager.AnalyticsManager;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PermissionManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.SMSManager;
import eu.selveza.elmerio.ro.manager.TokenRequestsManager;
import eu.selveza.elmerio.ro.model.City;
import eu.selveza.elmerio.ro.model.HistoryModel;
import eu.selveza.elmerio.ro.model.MapCoordinates;
import eu.selveza.elmerio.ro.model.MapPolygon;
import eu.selveza.elmerio.ro.model.TwoParkLot;
import eu.selveza.elmerio.ro.model.Zone;
import eu.selveza.elmerio.ro.repository.RoCityRepository;
import eu.selveza.elmerio.ro.ui.activity.VoucherActivity;
import eu.selveza.elmerio.ro.ui.activity.payments.InvoicingDetailsActivity;
import eu.selveza.elmerio.ro.ui.dialog.ZoneSelectionDialog;
import eu.selveza.elmerio.ro.ui.fragments.TimePickerFragment;
import eu.selveza.elmerio.ro.ui.fragments.parking.ro.BaseParkingFragment;
import eu.selveza.elmerio.ro.ui.views.PlateNumberView;
import eu.selveza.elmerio.ro.util.GPSTracker;
import eu.selveza.elmerio.ro.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Fragment built on BaseParkingFragment, from which it uses selectedCity, indexSelectedZone and
 * TAG, and whose onZoneUpdate and onMapUpdate it overrides; it is also the renderer callback for
 * the Maps SDK and the listener for card token results.
 */
public class MapsFragment
        extends BaseParkingFragment
        implements OnMapsSdkInitializedCallback, OnTokenReadyListener {

  /**
   * How long the pay button stays disabled after a payment is started: 5000 ms, so 5 seconds.
   */
  private static final long FREEZING_DELAY_MILLIS = 5000;

  /**
   * Starts as CARD; onResume replaces it from the fragment arguments and runs
   * onPaymentMethodChanged only when the value differs.
   */
  private PaymentMethod selectedPaymentMethod = PaymentMethod.CARD;
  private SharedPreferences prefs;
  private MapView mMapView;
  private GoogleMap googleMap;
  /**
   * Polygons added by the latest onMapUpdate; the camera-idle listener walks this list in order,
   * so when polygons overlap the earlier entry wins.
   */
  private ArrayList<Polygon> polygons = new ArrayList<>();
  private ImageView switchArrow, mapDirection;
  private BottomSheetBehavior<ConstraintLayout> bottomSheetBehavior;
  private ConstraintLayout bottomSheet, durationLayout, selectZoneLayout, beepLayout;
  private PlateNumberView plateNumberView;
  private Button startButton, buyButton, optionsButton, stopButton;
  private TextView durationTextView, durationLabel, zoneNameFullText, zoneTimetableText;
  private ZoneSelectionDialog zoneSelectionDialog;
  private RelativeLayout selectZoneBtn;
  private PrefsManager prefsManager;
  private AlertDialog beepDialog, dialog;
  /**
   * Builders kept for reuse: paymentConfirmationDialog is reconfigured by both the card and the
   * SMS flow before each show, so each caller sets its own title, message, view and buttons.
   */
  private AlertDialog.Builder paymentConfirmationDialog, outsideTimetableDialog;
  /**
   * Destination number and text for the beep account SMS; each beep dialog writes both just before
   * onSMSGroupPermissionGranted() reads them.
   */
  private String nrToSendTo, smsBody;
  private static final String TWOPARK_PACKAGE_NAME = "io.twopark";
  /**
   * Last camera target seen by the idle listener; the directions button needs it, and it stays
   * null until the camera has gone idle once.
   */
  private LatLng currentPosition;
  /**
   * -1 means no zone; otherwise it holds the id read from the tag of the polygon under the camera,
   * or a zone id picked in the dialog. Every payment path refuses to run while it is -1.
   */
  private int selectedZoneId = -1;
  /**
   * Null until a zone is chosen; setInZone dereferences it, so it must be set before that call.
   */
  private Zone selectedZone;
  /**
   * Zones offered in the zone dialog: those of the polygon under the camera when one matched,
   * otherwise the whole city list for the current payment method.
   */
  private List<Zone> baseZoneList;
  /**
   * Chosen duration as "hours:minutes" without zero padding, e.g. "1:5" for 65 minutes; empty
   * means no duration chosen yet.
   */
  private String selectedTimeForMinutesParking = "";
  private float pret = 0;
  private DecimalFormat df = new DecimalFormat();
  /**
   * True only while the camera target lies in a polygon whose zones matched;
   * onPaymentMethodChanged uses it to choose between refiltering and a full reset.
   */
  private boolean isInZone = false;
  /**
   * Set in onAttach, which runs before onStart builds the dialogs with it.
   */
  private Context mContext;

  public static MapsFragment newInstance() {
    return new MapsFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View mapsView = inflater.inflate(R.layout.fragment_maps, container, false);

    // A failed renderer request is only printed; the map view is still set up below, and
    // onMapsSdkInitialized logs which renderer was picked.
    try {
      // Request the latest map renderer
      MapsInitializer.initialize(requireActivity().getApplicationContext(), MapsInitializer.Renderer.LATEST, this);
    } catch (Exception e) {
      e.printStackTrace();
    }

    mMapView = mapsView.findViewById(R.id.mapView);
    // The MapView must receive onCreate with the saved state before getMapAsync; the onResume
    // right after lets it start drawing, and later lifecycle calls are forwarded from this
    // fragment's own callbacks.
    mMapView.onCreate(savedInstanceState);

    mMapView.onResume();

    mMapView.getMapAsync(new OnMapReadyCallback() {
      @Override
      public void onMapReady(GoogleMap mMap) {
        googleMap = mMap;
        // The Maps SDK throws a SecurityException from this call when location permission has not
        // been granted by this point.
        googleMap.setMyLocationEnabled(true);

        // Runs only once googleMap is assigned; onMapUpdate uses googleMap without a null check.
        detectZoneForMaps(selectedPaymentMethod);
      }
    });

    return mapsView;
  }

  @Override
  public void onMapsSdkInitialized(MapsInitializer.Renderer renderer) {
    Log.d("MAP INIT", "new render " + renderer);
  }

  /**
   * Finds every view through requireView(), so it can only run after onCreateView has returned its
   * view; it also creates the dialogs, prefs and PrefsManager that the click handlers use, which
   * is why onStart calls it before onElementClick.
   */
  private void initLayout() {
    bottomSheet = requireView().findViewById(R.id.map_bottom_sheet);
    bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

    selectZoneLayout = requireView().findViewById(R.id.map_zone_and_duration_layout);
    zoneNameFullText = requireView().findViewById(R.id.map_zone_layout_name);
    selectZoneBtn = requireView().findViewById(R.id.map_zone_select_layout);

    beepLayout = requireView().findViewById(R.id.map_beep_layout);

    zoneTimetableText = requireView().findViewById(R.id.map_duration_text_view);

    switchArrow = requireView().findViewById(R.id.map_switch_arrow);
    plateNumberView = requireView().findViewById(R.id.map_plate_number_view);
    durationLayout = requireView().findViewById(R.id.map_duration_layout);
    durationLabel = requireView().findViewById(R.id.map_label_duration_text_view);
    durationTextView = requireView().findViewById(R.id.map_select_duration_text_view);
    mapDirection = requireView().findViewById(R.id.map_direction_button);
    startButton = requireView().findViewById(R.id.map_start_button);
    stopButton = requireView().findViewById(R.id.map_stop_button);
    buyButton = requireView().findViewById(R.id.map_voucher_buying_button);
    optionsButton = requireView().findViewById(R.id.map_beep_options_button);

    // The dialog gets both the activity and mContext, the latter set by onAttach.
    zoneSelectionDialog = new ZoneSelectionDialog(getActivity(), this.mContext);
    paymentConfirmationDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
    // Shown by onSMSPay when the zone is outside its schedule; OK then follows the in-schedule SMS
    // path: the confirmation dialog when "confirmare_sms" is true (the default when unset),
    // otherwise sending at once and freezing the pay button.
    outsideTimetableDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
    outsideTimetableDialog.setMessage(R.string.inchis);
    outsideTimetableDialog.setTitle(getString(R.string.label_important));
    outsideTimetableDialog.setPositiveButton(getString(R.string.label_ok), (di, i) -> {
      if (prefs.getBoolean("confirmare_sms", true)) {
        paymentConfirmationDialog.show();
      } else {
        composeAndSendSMS();
        freezePayButton();
      }
    });
    outsideTimetableDialog.setNegativeButton(R.string.label_cancel, (di, i) -> {
    });

    prefsManager = new PrefsManager();
    prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

    // The sheet starts collapsed, with the arrow pointing up.
    setBottomSheetExpandable(false);
  }

  /**
   * Attaches a listener to each button and layout; it needs the fields set by initLayout and runs
   * again on every onStart.
   */
  private void onElementClick() {
    mapDirection.setOnClickListener(v -> {
      if (currentPosition != null) {
        double latitude = currentPosition.latitude;
        double longitude = currentPosition.longitude;
        // Locale.ENGLISH keeps a dot as decimal separator whatever the device locale; %f prints
        // six decimals, so 45.75 and 21.22 give "geo:45.750000,21.220000?q=45.750000,21.220000".
        String directionsURL = String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f", latitude, longitude,
                latitude, longitude);
        Intent navigationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(directionsURL));
        mContext.startActivity(navigationIntent);
      } else {
        Toast.makeText(mContext, mContext.getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
      }
    });

    optionsButton.setOnClickListener(v -> {
      LoggingManager.getInstance().log("[MAPS/BEEP] Options beep parking button clicked");
      showBeepOptions();
    });
    buyButton.setOnClickListener(v -> {
      LoggingManager.getInstance().log("[MAPS/BEEP] Buy parking voucher button clicked");
      startActivity(new Intent(getActivity(), VoucherActivity.class));
    });
    stopButton.setOnClickListener(v -> {
      LoggingManager.getInstance().log("[MAPS/BEEP] Stop beep parking button clicked");
      // A zone label still showing the select placeholder means no zone was chosen.
      if (zoneNameFullText.getText().toString().equals(getString(R.string.label_select))) {
        Toast.makeText(getActivity(), getResources().getString(R.string.label_select_zone), Toast.LENGTH_SHORT)
                .show();
      } else {
        // The stop flow uses request code 3; the start flow below uses 2.
        if (PermissionManager.hasPhoneGroupPermission(getContext()))
          onPhoneGroupPermissionGrantedForBipSTOP();
        else
          PermissionManager.requestPhoneGroupPermission(this, 3);
      }
    });
    startButton.setOnClickListener(v -> {
      LoggingManager.getInstance().log("[MAPS/BEEP] Start beep parking button clicked");
      // Starting a beep call needs the radio on and a connection, checked before anything else.
      if (Util.isAirplaneModeOn(requireActivity()) || !Util.isConnected(requireActivity())) {
        Util.showOkAlertDialog(getActivity(), getString(R.string.error), getString(R.string.radio_off));
      } else {
        if (selectedZone == null || zoneNameFullText.getText().toString().equals(getString(R.string.label_select))) {
          Toast.makeText(getActivity(), getResources().getString(R.string.label_select_zone), Toast.LENGTH_SHORT)
                  .show();
        } else {
          // Outside the zone schedule, the call is placed only after the user answers yes; no does
          // nothing.
          if (selectedZone.isCurrentTimeInSchedule()) {
            if (PermissionManager.hasPhoneGroupPermission(getContext()))
              onPhoneGroupPermissionGrantedForBipSTART();
            else
              PermissionManager.requestPhoneGroupPermission(this, 2);
          } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
            builder.setMessage(R.string.inchis);
            builder.setTitle(getString(R.string.label_important));
            builder.setPositiveButton(R.string.da, (di, i) -> {
              if (PermissionManager.hasPhoneGroupPermission(getContext()))
                onPhoneGroupPermissionGrantedForBipSTART();
              else
                PermissionManager.requestPhoneGroupPermission(this, 2);
            });
            builder.setNegativeButton(R.string.nu, (di, i) -> {
            });
            AlertDialog dialog = builder.create();
            dialog.show();
          }
        }
      }
    });
    selectZoneBtn.setOnClickListener(v -> {
      // onResume hides this button when the method is BEEP, so this handles CARD and SMS and shows
      // a generic error for any other value.
      if (selectedPaymentMethod == PaymentMethod.CARD) {
        onCardPay();
      } else if (selectedPaymentMethod == PaymentMethod.SMS) {
        onSMSPay();
      } else {
        String errorMessage = getString(R.string.error_something_went_wrong);
        Util.showOkAlertDialog(getActivity(), "", errorMessage);
      }
    });

    durationLayout.setOnClickListener(v -> {
      LoggingManager.getInstance().log("[MAPS] Select parking duration layout view clicked");
      if (selectedZone != null) {
        // Seeds the picker with the zone's default duration, e.g. 90 minutes becomes "1:30",
        // overwriting any duration picked earlier.
        selectedTimeForMinutesParking = convertDurationToString(selectedZone);
        showTimePicker(selectedZone);
      }
    });
    selectZoneLayout.setOnClickListener(v -> {
      if (selectedZone != null) {
        // With a zone chosen, the dialog lists baseZoneList, the zones of the current polygon, and
        // marks the current zone's label.
        if (baseZoneList != null && baseZoneList.size() > 0) {
          dialog = zoneSelectionDialog.createDialog(selectedPaymentMethod, selectedCity,
                  selectedZone.toString(mContext, selectedPaymentMethod), baseZoneList);
          dialog.setOnDismissListener(dialog1 -> {
            // On dismiss, unless checkSelectedItem("") returns true, the dialog's selected index
            // is looked up in baseZoneList, so the dialog's entries must match that list's order;
            // the dialog is then reset for its next use.
            if (!zoneSelectionDialog.checkSelectedItem("")) {
              indexSelectedZone = zoneSelectionDialog.getSelectedItemIndex();
              Zone zone = baseZoneList.get(indexSelectedZone);
              onZoneUpdate(zone);
            }
            zoneSelectionDialog.resetToDefault();
          });
        }
      } else {
        // Without a zone, the dialog is built without a list argument, yet the picked index is
        // still resolved against baseZoneList, which must then hold the same zones in the same
        // order.
        dialog = zoneSelectionDialog.createDialog(selectedPaymentMethod, selectedCity, "");
        dialog.setOnDismissListener(dialog1 -> {
          if (!zoneSelectionDialog.checkSelectedItem("")) {
            // get selected item position
            indexSelectedZone = zoneSelectionDialog.getSelectedItemIndex();
            Zone zone = baseZoneList.get(indexSelectedZone);
            // Here the id is taken from the picked zone, since no polygon tag supplied one.
            selectedZoneId = zone.getId();
            onZoneUpdate(zone);
          }
          zoneSelectionDialog.resetToDefault();
        });
      }
    });
    switchArrow.setOnClickListener(view -> {
      // Only the two settled states toggle; taps while the sheet is dragging or settling do
      // nothing.
      if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
        setBottomSheetExpandable(false);
      } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
        setBottomSheetExpandable(true);
      }
    });
    bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      float oldOffset = 0;

      @Override
      public void onStateChanged(@NonNull View bottomSheet, int newState) {
      }

      @Override
      public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        // The arrow follows the drag direction: an offset rising from 0.2 to 0.5 means opening and
        // shows the down arrow, a falling offset shows the up arrow, and an equal offset leaves it
        // unchanged.
        if (oldOffset < slideOffset) {
          switchArrow.setImageResource(R.drawable.ic_arrow_circle_down_maps);
        } else if (oldOffset > slideOffset) {
          switchArrow.setImageResource(R.drawable.ic_arrow_circle_up_maps);
        }
        oldOffset = slideOffset;
      }
    });
  }


  /**
   * Views and dialogs are built first and listeners attached after; plateNumberView then gets this
   * fragment as its parent.
   */
  @Override
  public void onStart() {
    super.onStart();

    initLayout();
    onElementClick();

    plateNumberView.setParentFragment(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (getActivity() != null) {
      if (getArguments() != null) {
        // Arguments are read on every resume, so a changed city or payment method in them takes
        // effect here; the city is replaced each time, the method handling runs only on a change.
        selectedCity = getArguments().getParcelable("current_city_location");
        PaymentMethod paymentMethod = getArguments().getParcelable("current_payment_method");

        if (selectedPaymentMethod != paymentMethod) {
          selectedPaymentMethod = paymentMethod;
          onPaymentMethodChanged();
        }
        // BEEP swaps the single pay button for the layout holding the start, stop, options and
        // voucher buttons.
        if (selectedPaymentMethod == PaymentMethod.BEEP) {
          selectZoneBtn.setVisibility(View.GONE);
          beepLayout.setVisibility(View.VISIBLE);
        } else {
          selectZoneBtn.setVisibility(View.VISIBLE);
          beepLayout.setVisibility(View.GONE);
        }
      }
      // Forwarded to the MapView, which relies on the host's lifecycle calls to keep drawing.
      mMapView.onResume();
      plateNumberView.onResume();
    }
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    mContext = context;
  }

  @Override
  public void onPause() {
    super.onPause();
    if (getActivity() != null) {
      mMapView.onPause();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (getActivity() != null) {
      mMapView.onDestroy();
    }
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    if (getActivity() != null) {
      mMapView.onLowMemory();
    }
  }

  /**
   * With a zone, adopts it and refreshes the sheet, leaving selectedZoneId as is; with null,
   * clears both the zone and its id.
   */
  @Override
  protected void onZoneUpdate(Zone zone) {
    if (zone != null) {
      selectedZone = zone;
      setInZone();
    } else {
      selectedZoneId = -1;
      selectedZone = zone;
    }
  }

  /**
   * Centres the camera on the location when one is given (a jump, then an animated zoom to level
   * 15), rebuilds the polygon list from each lot's polygons, and installs a camera-idle listener
   * that finds the polygon under the map centre.
   */
  @Override
  protected void onMapUpdate(ArrayList<TwoParkLot> twoParkLots, Location currentLocation) {
    if (currentLocation != null) {
      LatLng origin = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
      googleMap.moveCamera(CameraUpdateFactory.newLatLng(origin));
      googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(origin, 15));
    }
    // Only the list is emptied; the idle listener tests just the polygons added below.
    polygons.clear();

    if (twoParkLots.size() > 0) {
      for (TwoParkLot twoParkLot : twoParkLots) {
        if (twoParkLot.getMapPolygons().size() > 0) {
          for (MapPolygon mapPolygon : twoParkLot.getMapPolygons()) {
            // Each MapPolygon becomes one clickable map polygon whose vertices follow its
            // coordinate order; one lot may add several.
            PolygonOptions options = new PolygonOptions().clickable(true);
            for (MapCoordinates coordinates : mapPolygon.getMapCoordinates()) {
              options.add(new LatLng(coordinates.getLatitude(), coordinates.getLongitude()));
            }

            Polygon newPolygon = googleMap.addPolygon(options);

            // Colours the polygon from the lot and tags it with the lot id and name, which the
            // idle listener reads back.
            createPolygonSettings(newPolygon, twoParkLot, 0.0f);
            polygons.add(newPolygon);
          }
        }
      }
    }

    // Runs each time the camera stops; the tested point is the map centre, not the user's
    // location.
    googleMap.setOnCameraIdleListener(() -> {
      LatLng latLng = googleMap.getCameraPosition().target;
      currentPosition = latLng;
      String polyTitle = "";
      int index = 0;
      for (; index < polygons.size(); index++) {
        Polygon polygon = polygons.get(index);

        // Polygons before the hit are dimmed to alpha 44 as they are passed; the first polygon
        // containing the target gets alpha AA and the loop stops there.
        if (!isInPolygon(polygon.getPoints(), latLng)) {
          convertPolygonColor(polygon, "44");
        } else {
          // A missing tag leaves polyTitle empty, so the outcome below is a reset even though the
          // point is inside; selectedZoneId then keeps its earlier value.
          PolygonTag tag = (PolygonTag) polygon.getTag();
          if (tag != null) {
            polyTitle = tag.getZoneName();
            selectedZoneId = tag.getId();
          }
          // Populate list with the zones of the polygon under the camera
          selectedZone = null;
          // selectedZone was just cleared so getZoneAndDuration can set it to the first zone of
          // this geo zone; if none matches it stays null and the target counts as outside.
          baseZoneList = getZoneAndDuration();
          convertPolygonColor(polygon, "AA");
          break;
        }
      }
      // After a hit, the polygons following it are dimmed too; without a hit index equals the list
      // size and this loop does nothing.
      for (int i = index + 1; i < polygons.size(); i++) {
        convertPolygonColor(polygons.get(i), "44");
      }

      // Both a tag name and a matching zone are needed to fill the sheet; otherwise the zone state
      // resets and the sheet collapses.
      if (!polyTitle.equals("") && selectedZone != null) {
        isInZone = true;
        setInZone();
      } else {
        resetInZone();
      }
    });
  }

  /**
   * Even-odd ray casting with longitude as x and latitude as y: each edge that straddles the
   * point's latitude and crosses east of the point flips the result. For the square with lat/lng
   * corners (0,0), (0,2), (2,2), (2,0) and the point (1,1), only the edge from (0,2) to (2,2)
   * crosses east, at longitude 2, so there is one flip and the result is true.
   */
  private boolean isInPolygon(List<LatLng> polygon, LatLng pointToCheck) {
    // j trails i by one vertex and starts at the last one, so the closing edge from the last
    // vertex back to the first is tested too.
    int j = polygon.size() - 1;
    boolean oddNodes = false;
    double x = pointToCheck.longitude;
    double y = pointToCheck.latitude;

    for (int i = 0; i < polygon.size(); i++) {
      double yi = polygon.get(i).latitude;
      double xi = polygon.get(i).longitude;
      double yj = polygon.get(j).latitude;
      double xj = polygon.get(j).longitude;
      // The first test makes yi and yj differ, so the division never has a zero divisor; the
      // second computes the longitude where the edge meets the point's latitude.
      if ((yi > y) != (yj > y) && (x < (xj - xi) * (y - yi) / (yj - yi) + xi)) {
        oddNodes = !oddNodes;
      }
      j = i;
    }
    return oddNodes;
  }

  /**
   * Sets the sheet state and the matching arrow together; the slide callback also updates the
   * arrow while the sheet is dragged.
   */
  private void setBottomSheetExpandable(Boolean isExpandable) {
    if (isExpandable) {
      bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
      switchArrow.setImageResource(R.drawable.ic_arrow_circle_down_maps);
    } else {
      bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
      switchArrow.setImageResource(R.drawable.ic_arrow_circle_up_maps);
    }
  }

  /**
   * GONE removes the sheet from the layout entirely, unlike collapsing it.
   */
  private void setBottomSheetVisibility(Boolean isShowable) {
    if (isShowable) {
      bottomSheet.setVisibility(View.VISIBLE);
    } else {
      bottomSheet.setVisibility(View.GONE);
    }
  }

  /**
   * Keeps, in list order, the city's zones for the current payment method whose geo zone id equals
   * selectedZoneId, and as a side effect sets selectedZone to the first of them; without a city or
   * payment method it returns an empty list and leaves selectedZone alone. The local list shadows
   * the field.
   */
  private List<Zone> getZoneAndDuration() {
    List<Zone> newZoneList = new ArrayList<>();
    if (selectedCity != null && selectedPaymentMethod != null) {
      boolean firstItemSaved = false;
      List<Zone> baseZoneList = selectedCity.getZoneListFor(mContext, selectedPaymentMethod);
      for (Zone zone : baseZoneList) {
        if (zone.getGeoZoneId() == selectedZoneId) {
          if (!firstItemSaved) {
            firstItemSaved = true;
            selectedZone = zone;
          }
          newZoneList.add(zone);
        }
      }
    }

    return newZoneList;
  }

  /**
   * The picker starts at selectedTimeForMinutesParking; on set, that field becomes "hour:minute"
   * unpadded, e.g. 1 and 5 give "1:5", and the duration row shows the formatted duration. The
   * picker cannot be dismissed by tapping outside.
   */
  private void showTimePicker(Zone zone) {
    if (zone != null) {
      TimePickerFragment timePickerFragment = new TimePickerFragment();
      timePickerFragment.setStartTime(selectedTimeForMinutesParking);
      timePickerFragment.setZone(zone);
      timePickerFragment.setOnTimeSetListener((hourOfDay, minute) -> {
        selectedTimeForMinutesParking = hourOfDay + ":" + minute;
        String newPrice = Util.getFormattedDurationText(mContext, false, hourOfDay, minute);
        updateTextView(newPrice, durationTextView);
      });
      timePickerFragment.setCancelable(false);

      timePickerFragment.show(getChildFragmentManager(), "timePicker");
    }
  }

  /**
   * Turns the zone's default minutes into the picker's "h:m" form: 90 gives hours 1 and |60 - 90|
   * = 30, so "1:30"; 45 gives "0:45"; anything below 30, such as 20, becomes "0:30"; a zone with 0
   * minutes, or no zone, gives "1:0".
   */
  private String convertDurationToString(Zone selectedZone) {
    if (selectedZone != null) {
      int minutes = selectedZone.getDurationMinutes();
      if (minutes != 0) {
        String convertedTimetable;
        if (minutes > 59) {
          int hours = minutes / 60;
          int minutesLeft = Math.abs(60 * hours - minutes);
          convertedTimetable = hours + ":" + minutesLeft;
        } else if (minutes > 29) {
          convertedTimetable = "0:" + minutes;
        } else {
          convertedTimetable = "0:30";
        }
        return convertedTimetable;
      }
    }
    return "1:0";
  }

  /**
   * Reverses the "h:m" form: "1:30" gives 1 * 60 + 30 = 90, and null or empty gives 0. A string
   * without a colon leaves time[1] out of range, and non-digit parts make Integer.valueOf throw.
   */
  private int getParkingMinutes(String selectedTime) {
    int minutes = 0;
    if (selectedTime != null && !selectedTime.equals("")) {
      String[] time = selectedTime.split(":");
      minutes = Integer.valueOf(time[0]) * 60 + Integer.valueOf(time[1]);
    }
    return minutes;
  }

  /**
   * Reports true at once when the zone is in schedule; otherwise asks the user and reports true
   * for OK and false for cancel. Closing the dialog another way reports nothing.
   */
  private void checkZoneSchedule(Zone selectedZone, OnCompleteListener<Boolean> listener) {
    if (selectedZone.isCurrentTimeInSchedule()) {
      Log.d(TAG, "current time is in schedule");
      LoggingManager.getInstance().log("[CARD] current time is in schedule");
      listener.onComplete(true);

    } else {
      Log.e(TAG, "current time is NOT in schedule");
      LoggingManager.getInstance().log("[CARD] current time is NOT in schedule");
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
      builder.setMessage(R.string.inchis);
      builder.setTitle(getString(R.string.label_important));
      builder.setPositiveButton(getString(R.string.label_ok), (dialog, i) -> listener.onComplete(true));
      builder.setNegativeButton(getString(R.string.label_cancel), (dialog, i) -> listener.onComplete(false));
      builder.show();
    }
  }


  /**
   * Disables the pay button and starts a Timer whose task re-enables it 5 s later; if the fragment
   * has no activity by then, the button is not re-enabled. Each call starts its own Timer.
   */
  private void freezePayButton() {
    selectZoneBtn.setEnabled(false);

    try {
      new Timer().schedule(new TimerTask() {
        @Override
        public void run() {
          FragmentActivity activity = getActivity();
          if (activity != null) {
            // The timer task runs on the Timer's thread, and view changes must happen on the UI
            // thread.
            activity.runOnUiThread(() -> selectZoneBtn.setEnabled(true));
          }
        }
      }, FREEZING_DELAY_MILLIS);
    } catch (NullPointerException e) {
      // If scheduling throws a NullPointerException, the button is re-enabled at once instead of
      // staying disabled.
      selectZoneBtn.setEnabled(true);
    }

  }

  @SuppressLint("SetTextI18n")
  private void updateTextView(String newPrice, TextView selectedTextView) {

    if (!newPrice.equals("")) {
      selectedTextView.setText(newPrice);
      selectedTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));

    } else {
      selectedTextView.setText(getString(R.string.label_select));
      selectedTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_grey));
    }
  }

  @SuppressLint("SetTextI18n")
  private void updateTimetableText(Zone selectedZone) {
    if (selectedZone != null) {
      zoneTimetableText.setVisibility(View.VISIBLE);
      zoneTimetableText.setText(selectedZone.getTimetableText(getResources(), baseZoneList));
      // Red only when the zone enforces a schedule and the current time is outside it; green
      // otherwise, including zones that do not check the schedule.
      zoneTimetableText.setTextColor(selectedZone.getShouldCheckSchedule() && !selectedZone.isCurrentTimeInSchedule() ? ContextCompat.getColor(mContext, R.color.red) : ContextCompat.getColor(mContext, R.color.green));
    } else {
      // hide the text view
      zoneTimetableText.setVisibility(View.GONE);
    }
  }

  /**
   * Builds ARGB colours by inserting an alpha after the "#": "#FF0000" gives fill "#44FF0000" and
   * stroke "#77FF0000". A non-empty code of four characters or fewer changes nothing, and an empty
   * code uses fixed fallback colours. Color.parseColor throws on text that is not a valid colour.
   */
  private void setPolygonColor(Polygon polygon, String newColorCode) {
    if (!newColorCode.equals("")) {
      if (newColorCode.length() > 4) {
        String newColor = newColorCode.charAt(0) + "44" + newColorCode.substring(1);
        String outlineColor = newColorCode.charAt(0) + "77" + newColorCode.substring(1);
        polygon.setFillColor(Color.parseColor(newColor));
        polygon.setStrokeColor(Color.parseColor(outlineColor));
      }
    } else {
      polygon.setFillColor(0x44111FFF);
      polygon.setStrokeColor(0x77111FFF);
    }
  }

  private void convertPolygonColor(Polygon polygon, String newColor) {
    // Masks the fill to its RGB bits and prints them as six hex digits: a fill of 0x44FF0000 gives
    // "#FF0000", and inserting "AA" gives "#AAFF0000", so only the alpha changes. The stroke is
    // left as is.
    String rgba = String.format("#%06X", (0xFFFFFF & polygon.getFillColor()));
    // Insert the new alpha value in front of the RGB part
    rgba = rgba.charAt(0) + newColor + rgba.substring(1);
    polygon.setFillColor(Color.parseColor(rgba));
  }

  /**
   * z sets the draw order among map overlays; onMapUpdate passes 0 for every polygon.
   */
  private void createPolygonSettings(Polygon newPolygon, TwoParkLot twoParkLot, float z) {
    setPolygonColor(newPolygon, twoParkLot.getColor());
    newPolygon.setTag(new PolygonTag(twoParkLot.getId(), twoParkLot.getName()));
    newPolygon.setStrokeWidth(5.0f);
    newPolygon.setZIndex(z);
  }

  /**
   * Fills the bottom sheet from selectedZone, which must be non-null, and makes the zone row
   * clickable; the duration row shows only for granular-payment zones, where the user picks the
   * minutes.
   */
  private void setInZone() {
    zoneNameFullText.setText(selectedZone.toString(mContext, selectedPaymentMethod));
    updateTimetableText(selectedZone);
    // Enable click functionality
    selectZoneLayout.setClickable(true);
    selectZoneLayout.setFocusable(true);

    if (selectedZone.isGranularPaymentZone()) {
      durationLayout.setVisibility(View.VISIBLE);
      durationLabel.setVisibility(View.VISIBLE);
    } else {
      durationLayout.setVisibility(View.GONE);
      durationLabel.setVisibility(View.GONE);
    }
  }

  /**
   * Clears the zone state and resets baseZoneList to every zone of the city for the current
   * payment method, so selectedCity must be set; the duration row hides and the sheet collapses.
   */
  private void resetInZone() {
    isInZone = false;
    selectedZone = null;
    selectedZoneId = -1;
    baseZoneList = selectedCity.getZoneListFor(mContext, selectedPaymentMethod);
    if (selectedZone == null) {
      zoneNameFullText.setText(R.string.map_select_text);
      zoneTimetableText.setText("");
    }
    durationLayout.setVisibility(View.GONE);
    durationLabel.setVisibility(View.GONE);
    // Collapse the bottom sheet
    setBottomSheetExpandable(false);
  }

  /**
   * Inside a polygon, the zones of that geo zone are refiltered for the new method and the sheet
   * refreshed when one is selected; outside, the full city list is loaded and the sheet reset.
   */
  private void onPaymentMethodChanged() {
    if (isInZone) {
      // Populate list with the zones of the polygon under the camera
      baseZoneList = getZoneAndDuration();
      if (selectedZone != null) {
        setInZone();
      }
    } else {
      baseZoneList = selectedCity.getZoneListFor(mContext, selectedPaymentMethod);
      resetInZone();
    }
  }

  /*=====================================
                  Payment Methods
  =======================================*/

  /*======================
           Card
  * =====================*/

  @SuppressLint("CommitPrefEdits")
  private void executeGetTokenRequest(Zone zone) {
    // Gathers location, duration, plate and identifiers, saves the last used values, then runs
    // TokenRequestsManager with this fragment as listener, so the answer arrives in onTokenReady;
    // nothing happens once the activity is finishing.
    Activity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      GPSTracker gps = new GPSTracker(activity);
      double latitude = 0;
      double longitude = 0;
      // Without a location fix, latitude and longitude stay 0 and are still sent.
      if (gps.getLocation() != null) {
        latitude = gps.getLatitude();
        longitude = gps.getLongitude();
      }
      // The tracker is stopped right after this single reading.
      gps.stopUsingGPS();

      int duration;
      // Granular zones charge the picked duration, e.g. "1:30" gives 90 minutes; other zones use
      // their fixed duration.
      if (zone.isGranularPaymentZone()) {
        duration = getParkingMinutes(selectedTimeForMinutesParking);
      } else {
        duration = zone.getDurationMinutes();
      }
      String licensePlateNr = plateNumberView.getSelectedPlateNumber();
      String durationText = zone.getDurationText(activity, duration);
      String zoneNumber = String.valueOf(zone.getNumber());
      String smsCardText = getSmsCardText(activity, zone, licensePlateNr);
      String guid = prefsManager.getOfflineGUID(activity);
      String gcmRegID = ELMERIOApp.getGcmRegId(activity);
      // These saves are written before the request runs, whether or not it later succeeds.
      prefsManager.saveOptionsForCardPaymentNotification(activity, licensePlateNr, durationText,
              selectedCity.getName());
      prefsManager.saveLastUsedCity(activity, Product.PARKING, selectedCity);
      prefsManager.saveLastUsedProduct(activity, Product.PARKING);
      prefsManager.saveLastUsedPaymentMethod(activity, Product.PARKING, PaymentMethod.CARD);
      prefsManager.saveLastUsedValuesForCard(getContext(), selectedCity.getName(), -1,
              zoneNameFullText.getText().toString());
      prefsManager.saveMapsUsed(mContext, true);


      String appVersion = "";
      TokenRequestsManager tokenRequestManager = new TokenRequestsManager(activity, duration, zoneNumber,
              smsCardText, guid, gcmRegID, appVersion, latitude, longitude, this);
      tokenRequestManager.execute();
    }
  }

  /**
   * Builds the card payment text: "+A ", then the zone prefix and a space when the prefix is
   * non-empty, then the plate, then ", ID=B" and a fresh UUID without hyphens. With prefix "" and
   * plate "AB12CDE" the result is "+A AB12CDE, ID=B" followed by 32 hex digits; the same UUID is
   * stored under "key_sms_guid".
   */
  private String getSmsCardText(Activity activity, Zone zone, String licensePlate) {
    String prefix = zone.getPrefix();
    String licensePlateMessage = "+A ";
    licensePlateMessage = prefix.equals("") ? licensePlateMessage + licensePlate
            : licensePlateMessage + prefix + " " + licensePlate;
    GPSTracker gpsTracker = new GPSTracker(activity);
    // A UUID string has 36 characters including 4 hyphens, so removing them leaves 32 hex digits.
    String smsGuid = UUID.randomUUID().toString().replace("-", "");
    PrefsManager prefsManager = new PrefsManager();
    prefsManager.saveStringValue(activity, "key_sms_guid", smsGuid);
    return licensePlateMessage + ", ID=" + "B" + smsGuid;
  }

  /**
   * Checks, in order, a zone label, a zone and its id, a plate, network access, the zone's county
   * rules, a duration for granular zones and the schedule; the first failure shows a message and
   * stops, and only a full pass reaches the token request.
   */
  private void onCardPay() {

    String zoneName = zoneNameFullText.getText().toString();

    if (zoneName.equals(getString(R.string.label_select))) {
      Toast.makeText(mContext, getResources().getString(R.string.label_select_zone_and_duration),
              Toast.LENGTH_SHORT).show();

    } else if (selectedZoneId == -1 || selectedZone == null) {
      Toast.makeText(mContext, getResources().getString(R.string.label_select_zone_and_duration),
              Toast.LENGTH_LONG).show();
    } else {
      String selectedPlateNumber = plateNumberView.getSelectedPlateNumber();
      // Fewer than three characters, or text still containing the select placeholder, counts as no
      // plate chosen.
      if (selectedPlateNumber.length() < 3 || selectedPlateNumber.contains(getString(R.string.label_select))) {

        Toast.makeText(getActivity(), getString(R.string.label_select_license_plate), Toast.LENGTH_LONG)
                .show();
      } else {
        if (!ELMERIOApp.isNetworkAvailable()) {
          Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
          return;
        }

        // The plate must start with the county code of zones limited to one county, compared
        // without case.
        String countyAvailableFor = selectedZone.getCountyAvailableFor();
        if (countyAvailableFor != null && !countyAvailableFor.equals("")) {
          if (!Util.plateHasCounty(selectedPlateNumber, countyAvailableFor)) {
            String errorPlateNrMessage = String.format(
                    getString(R.string.error_plate_nr_registered_outside_county), countyAvailableFor);
            Util.showOkAlertDialog(getActivity(), "", errorPlateNrMessage);
            return;
          }
        }

        // Plates starting with this county code are rejected for this zone, compared without case.
        String countyUnavailableFor = selectedZone.getCountyUnavailableFor();
        if (countyUnavailableFor != null && !countyUnavailableFor.equals("")) {
          if (Util.plateHasCounty(selectedPlateNumber, countyUnavailableFor)) {
            String errorPlateNrMessage = String.format(
                    getString(R.string.error_plate_nr_registered_in_county), countyUnavailableFor);
            Util.showOkAlertDialog(getActivity(), "", errorPlateNrMessage);
            return;
          }
        }

        // A granular zone with no duration, or "0:0", opens the picker instead of paying; the user
        // then taps pay again.
        if (selectedZone.isGranularPaymentZone() && ("".equals(selectedTimeForMinutesParking) ||
                getParkingMinutes(selectedTimeForMinutesParking) == 0)) {
          showTimePicker(selectedZone);
          return;
        }

        checkZoneSchedule(selectedZone, isContinuingParking -> {
          if (isContinuingParking) {
            Log.e(TAG, "continue parking");
            // The button is frozen before any confirmation, so it stays disabled for 5 s even if
            // the user cancels.
            freezePayButton();

            // Prices above this threshold need an explicit confirmation
            if (selectedZone.getPriceCard() > 40) {
              FragmentActivity activity = getActivity();
              if (activity != null && !activity.isFinishing()) {
                String message;
                message = getString(R.string.confirmare_parcare_card_body, selectedPlateNumber,
                        selectedCity.getName(), zoneName);

                paymentConfirmationDialog.setTitle(R.string.confirmare_date_parcare);
                paymentConfirmationDialog.setMessage(message);
                // Clears the checkbox view that an earlier SMS confirmation may have put on this
                // shared builder.
                paymentConfirmationDialog.setView(null);
                paymentConfirmationDialog.setPositiveButton(R.string.da,
                        (dialog, which) -> executeGetTokenRequest(selectedZone));
                paymentConfirmationDialog.setNegativeButton(R.string.label_cancel, null);
                paymentConfirmationDialog.show();
              }
            } else {
              // A price of exactly 40 or less requests the token without a confirmation dialog.
              executeGetTokenRequest(selectedZone);
            }
          }
        });
      }
    }
  }

  /**
   * Checks the plate and zone, prepares the shared confirmation dialog with a checkbox for showing
   * it again, then either asks, sends at once, or shows the outside-schedule dialog first.
   */
  private void onSMSPay() {
    String selectedPlateNumber = plateNumberView.getSelectedPlateNumber();
    if (selectedPlateNumber.length() < 3 || selectedPlateNumber.contains(getString(R.string.label_select))) {
      Toast.makeText(getActivity(), getString(R.string.label_select_license_plate), Toast.LENGTH_LONG).show();
    } else {
      String selectedZoneName = zoneNameFullText.getText().toString();

      if (selectedZoneName.equals(getString(R.string.label_select))) {
        Toast.makeText(mContext, getResources().getString(R.string.label_select_zone_and_duration),
                Toast.LENGTH_SHORT).show();
      } else {
        if (selectedZoneId == -1 || selectedZone == null) {
          Toast.makeText(mContext, getResources().getString(R.string.label_select_zone_and_duration),
                  Toast.LENGTH_LONG).show();

        } else {
          pret = selectedZone.getPriceForSMS();

          LayoutInflater inflater = (LayoutInflater) mContext
                  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          View checkBoxView = inflater.inflate(R.layout.checkbox, null);
          CheckBox checkBox = checkBoxView.findViewById(R.id.checkbox);
          checkBox.setText(getString(R.string.afiseaza_mesaj));
          // The box starts ticked; its state on OK is stored as "confirmare_sms", so unticking it
          // makes later in-schedule SMS payments send without this dialog.
          checkBox.setChecked(true);

          paymentConfirmationDialog.setTitle(getString(R.string.title_payment_confirmation));
          df.setMinimumFractionDigits(2);

          String msg = String.format(getResources().getString(R.string.message_sms_payment_confirmation),
                  selectedZone.toString(getActivity(), PaymentMethod.SMS));

          String network = ELMERIOApp.getCurrentGSMOperator(getActivity()).toString();
          // An unknown operator never adds the note; otherwise it is added only when the zone's
          // operator code for this network is "E".
          if (!network.equals(GSMOperator.unknown.toString()) &&
                  selectedZone.getOperator(network).equals("E")) {
            msg += getString(R.string.message_third_party_sms_provider);
          }

          paymentConfirmationDialog.setMessage(msg);
          paymentConfirmationDialog.setView(checkBoxView);
          // Replaces any positive listener the card flow set on the shared builder.
          paymentConfirmationDialog.setPositiveButton(R.string.label_ok, (dialog, id) -> {
            LoggingManager.getInstance().log("[MAPS] Parking payment confirmation ok button clicked");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("confirmare_sms", checkBox.isChecked());
            // commit writes synchronously, so the choice is stored before the SMS is composed.
            editor.commit();
            composeAndSendSMS();
            freezePayButton();
          });
          paymentConfirmationDialog.setNegativeButton(R.string.label_cancel, (dialog, id) -> dialog.dismiss());

          // In schedule, the stored "confirmare_sms" (true when never set) chooses between the
          // dialog and sending at once; outside, the timetable warning comes first.
          if (selectedZone.isCurrentTimeInSchedule()) {
            if (prefs.getBoolean("confirmare_sms", true)) {
              paymentConfirmationDialog.show();
            } else {
              composeAndSendSMS();
              freezePayButton();
            }
          } else {
            outsideTimetableDialog.show();

          }
        }
      }
    }
  }

  /**
   * Sends the zone SMS only when a zone is selected, the fragment has an activity and is added,
   * and the current GSM operator is known and not marked notSupported for the zone; every other
   * case is logged or shown as a toast.
   */
  private void composeAndSendSMS() {
    Zone zone = null;
    GSMOperatorStatus operatorStatus = null;
    // The operator status is read only when a zone exists; otherwise it stays null and the zone
    // check below logs instead.
    if (selectedZoneId != -1 && selectedZone != null) {
      zone = selectedZone;
      operatorStatus = zone.getOperatorStatus(ELMERIOApp.getCurrentGSMOperator(getActivity()));
    }

    Activity activity = getActivity();
    if (activity == null) {
      LoggingManager.getInstance().log(TAG, "composeAndSendSMS() -> parent is null");
      LoggingManager.getInstance().log("[MAPS/SMS] composeAndSendSMS() -> parent is null");
    } else if (zone == null) {
      LoggingManager.getInstance().log(TAG, "composeAndSendSMS() -> zone is null (index=" + indexSelectedZone + ")");
      LoggingManager.getInstance().log("[MAPS/SMS] composeAndSendSMS() -> zone is null (index=" + indexSelectedZone + ")");
    } else if (isAdded()) {
      if (ELMERIOApp.getCurrentGSMOperator(getActivity()) != GSMOperator.unknown &&
              operatorStatus != GSMOperatorStatus.notSupported) {
        onSMSGroupPermissionGranted(activity);
      } else {
        Toast.makeText(activity, getString(R.string.operator_nesuportat), Toast.LENGTH_LONG).show();
      }
    } else {
      LoggingManager.getInstance().log(TAG, "composeAndSendSMS() -> parent is null");
      LoggingManager.getInstance().log("[MAPS/SMS] composeAndSendSMS() -> parent is null");
    }
  }

  /**
   * Builds the parking SMS text for the selected zone and plate, starts sending it to the zone
   * number, and saves the last used product item, city, product and method. The local selectedCity
   * string holds the city name, while this.selectedCity is the City object.
   */
  private void onSMSGroupPermissionGranted(Activity activity) {
    String selectedCity = this.selectedCity.getName();
    String finalPlateNr = plateNumberView.getSelectedPlateNumber();

    if (selectedZoneId != -1 && selectedZone != null) {
      Zone zone = selectedZone;

      String zoneName = zone.toString(activity, PaymentMethod.SMS);
      String zoneNumber = String.valueOf(zone.getNumber());

      String smsText = SMSManager.getSmsText(activity, zone, finalPlateNr);

      prefsManager.saveLastUsedProductItem(activity, ProductItem.PARKING_RO_SMS);

      SMSManager.initializeSMSSending(activity, zoneNumber, smsText);
      // The notification options use the zone's default duration.
      prefsManager.saveOptionsForSMSPaymentNotification(activity, finalPlateNr, zone.getDurationText(activity, zone.getDurationMinutes()), selectedCity);
      prefsManager.saveLastUsedCity(activity, Product.PARKING, this.selectedCity);
      prefsManager.saveLastUsedProduct(activity, Product.PARKING);
      prefsManager.saveLastUsedPaymentMethod(activity, Product.PARKING, PaymentMethod.SMS);
      prefsManager.saveMapsUsed(mContext, true);
    }
  }

  /**
   * Ignores the result once the activity is gone or finishing; otherwise shows plate, zone, period
   * and price, and on yes opens invoicing details.
   */
  @Override
  public void onTokenReady(String price, String startDate, String endDate, boolean showNaturalPersonSection,
                           boolean showCompanySection, String licensePlate) {
    FragmentActivity activity = getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    String message;
    // The message names the zone selected when the result arrives.
    if (selectedZoneId != -1 && selectedZone != null) {
      message = String.format(getString(R.string.message_card_payment_confirmation_with_minutes_and_price),
              licensePlate,
              selectedZone.toString(activity, selectedPaymentMethod), startDate, endDate, price);

      AlertDialog.Builder paymentConfirmationDialog = new AlertDialog.Builder(activity,
              R.style.AlertDialogCustomBuilder);
      paymentConfirmationDialog.setTitle(getString(R.string.title_payment_confirmation))
              .setMessage(message)
              .setCancelable(false)
              .setPositiveButton(getString(R.string.label_btn_yes), (dialog, which) -> {
                LoggingManager.getInstance().log("[MAPS] Parking payment confirmation yes button clicked");
                Intent intent = new Intent(activity, InvoicingDetailsActivity.class);
                // Each hide flag is the inverse of its show flag, e.g. showNaturalPersonSection
                // false puts true under "hide_natural_person_key".
                intent.putExtra("hide_natural_person_key", !showNaturalPersonSection);
                intent.putExtra("hide_legal_person_key", !showCompanySection);
                // The click can come after the fragment is detached, when its startActivity
                // throws; isAdded guards against that.
                if (isAdded()) {
                  startActivity(intent);
                }
              })
              .setNegativeButton(getString(R.string.label_btn_no), (dialog, which) ->
                      LoggingManager.getInstance().log("[MAPS] Parking payment confirmation no button clicked"))
              .show();
    } else {
      Util.showOkAlertDialog(activity, "", getString(R.string.error_something_went_wrong));
    }
  }

  /*
   *
   * BIP
   */
  private void onPhoneGroupPermissionGrantedForBipSTART() {
    // Calls the zone's beep number and records city, product, method, the bought count and a start
    // history entry; the analytics property below is updated even when no call was made.
    FragmentActivity activity = getActivity();
    if (activity != null && selectedZoneId != -1 && selectedZone != null) {
      Zone zone = selectedZone;
      String number = "tel:" + zone.getBeepNumber();

      String fullZoneName = "";

      // fullZoneName is ", " plus the zone name, e.g. ", A", or empty when the zone has no name.
      if (zone.getName().length() >= 1) {
        fullZoneName += ", " + zone.getName();
      }

      callTo(number);

      prefsManager.saveLastUsedCity(activity, Product.PARKING, selectedCity);
      prefsManager.saveLastUsedProduct(activity, Product.PARKING);
      prefsManager.saveLastUsedPaymentMethod(activity, Product.PARKING, PaymentMethod.BEEP);
      prefsManager.incrementBoughtRoBeepParkingCount(activity);

      prefsManager.saveLastUsedValuesForBeep(getContext(), selectedCity.getName(), -1);

      HistoryModel hisManager = new HistoryModel(new DatabaseHelper(activity),
              PreferenceManager.getDefaultSharedPreferences(activity));
      hisManager.addBeepStartHistoryItem(activity, selectedCity.getName(), zone.getBeepPrice(),
              fullZoneName);
    }
    // Analytics
    int nr = prefsManager.getBoughtRoBeepParkingCount(getContext());
    // The bought count is sent as a string user property.
    AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.ro_prk_beep_bought_cnt.name(), String.valueOf(nr));
  }

  /**
   * ACTION_CALL places the call straight away, with no dialer screen, and needs the CALL_PHONE
   * permission; startActivity throws a SecurityException without it.
   */
  private void callTo(String phoneNr) {
    Intent intent = new Intent(Intent.ACTION_CALL);
    Uri data = Uri.parse(phoneNr);
    intent.setData(data);
    startActivity(intent);
  }

  /**
   * Same as the start call but with the zone's stop number and a stop history entry; the bought
   * count and analytics are left unchanged.
   */
  private void onPhoneGroupPermissionGrantedForBipSTOP() {
    FragmentActivity activity = getActivity();
    if (activity != null && selectedZoneId != -1 && selectedZone != null) {
      Zone zone = selectedZone;
      String number = "tel:" + zone.getStopNumber();

      String fullZoneName = "";

      if (zone.getName().length() >= 1) {
        fullZoneName += ", " + zone.getName();
      }

      callTo(number);

      prefsManager.saveLastUsedCity(activity, Product.PARKING, selectedCity);
      prefsManager.saveLastUsedProduct(activity, Product.PARKING);
      prefsManager.saveLastUsedPaymentMethod(activity, Product.PARKING, PaymentMethod.BEEP);

      HistoryModel hisManager = new HistoryModel(new DatabaseHelper(activity),
              PreferenceManager.getDefaultSharedPreferences(activity));
      hisManager.addBeepStopHistoryItem(activity, selectedCity.getName(), zone.getBeepPrice(),
              fullZoneName);
    }
  }

  /**
   * Each of the three option buttons closes this menu and opens its own dialog, which then
   * replaces beepDialog.
   */
  private void showBeepOptions() {
    Activity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder);
      View dialogView= activity.getLayoutInflater().inflate(R.layout.optiuni_bip_view, null);
      Button incarca = dialogView.findViewById(R.id.buton_incarca);
      Button inreg = dialogView.findViewById(R.id.buton_inreg);
      Button verifica	= dialogView.findViewById(R.id.buton_verifica);

      builder.setView(dialogView);
      builder.setNegativeButton(R.string.label_cancel, (dialog, id) -> {
      });

      beepDialog = builder.create();
      inreg.setOnClickListener(v -> {
        beepDialog.dismiss();
        registerDialog();
      });
      incarca.setOnClickListener(v -> {
        beepDialog.dismiss();
        topUpDialog();
      });

      verifica.setOnClickListener(v -> {
        beepDialog.dismiss();
        checkCreditDialog();
      });
      beepDialog.show();
    }
  }

  /**
   * Registers a plate for the beep account by SMS to 1210; the body's prefix comes from the city
   * name, compared ignoring case against two names.
   */
  void registerDialog() {
    Activity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      View view = activity.getLayoutInflater().inflate(R.layout.inreg, null);
      TextView nrINmatriculare = view.findViewById(R.id.plate_number_edit_text);
      TextView label = view.findViewById(R.id.lbl_city);
      // Forces the keyboard open for the plate field; close hides it, and OK hides it once a plate
      // is entered.
      showKeyboard();
      label.setText(selectedCity.getName());
      final AlertDialog.Builder alb = new AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder);
      alb.setTitle(R.string.inreg);
      alb.setNegativeButton(R.string.label_close, (dialog, id) -> {
        closeKeyboard();
        dialog.dismiss();
      });

      alb.setPositiveButton(getString(R.string.label_ok), (dialog, id) -> {
        String nr = nrINmatriculare.getText().toString();

        // An empty plate only shows a toast and sends nothing.
        if (nr.equals("")) {
          Toast.makeText(getActivity(), R.string.label_add_license_plate, Toast.LENGTH_LONG)
                  .show();
        } else {
          closeKeyboard();
          nrToSendTo = "1210";
          String cityName = selectedCity.getName();
          // Only these two names set smsBody; for any other city it keeps its value from an
          // earlier beep dialog.
          if (cityName.equalsIgnoreCase("Timișoara")) {
            smsBody = "TM CONT " + nr;
          } else if (cityName.equalsIgnoreCase("Oradea")) {
            smsBody = "OR CONT " + nr;
          }

          if (getContext() != null) {
            onSMSGroupPermissionGranted();
          }
        }
      });

      alb.setView(view);
      beepDialog = alb.create();
      beepDialog.show();
    }
  }

  /**
   * Lets the user pick a city and enter a voucher code, which is sent by SMS to 1210 with a city
   * prefix.
   */
  void topUpDialog() {
    Activity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      List<City> cityList = new RoCityRepository((Activity) getActivity()).getBeepCityList();
      View view = activity.getLayoutInflater().inflate(R.layout.incarca, null);
      Spinner spinner = view.findViewById(R.id.spinnerOrase);
      ArrayAdapter<City> spinnerArrayAdapter = new ArrayAdapter<>(activity,
              R.layout.spinner_dropdown_selectie_oras_voucher, cityList);
      EditText voucher = view.findViewById(R.id.editVoucher);

      spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_selectie_oras_voucher);
      spinner.setAdapter(spinnerArrayAdapter);

      final AlertDialog.Builder alb = new AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder);
      alb.setTitle(R.string.incarca);
      alb.setNegativeButton(getString(R.string.label_close), (dialog, id) -> dialog.dismiss());
      alb.setPositiveButton((getString(R.string.label_ok)), (dialog, id) -> {
        // Spaces are removed and letters upper-cased before the length check: "abcd efgh ijkl mn"
        // becomes "ABCDEFGHIJKLMN", 14 characters, and passes.
        String nr = voucher.getText().toString().replace(" ", "").toUpperCase();
        if (nr.length() != 14) {
          Toast.makeText(getActivity(), R.string.nr_voucher_invalid, Toast.LENGTH_LONG).show();
        } else {
          nrToSendTo = "1210";
          // Position 0 maps to the "OR" prefix and every other position to "TM", so the order
          // returned by getBeepCityList decides which city each prefix goes with.
          if (spinner.getSelectedItemPosition() == 0) {
            smsBody = "OR incarca " + nr;
          } else {
            smsBody = "TM incarca " + nr;
          }
          if (getContext() != null) {
            onSMSGroupPermissionGranted();
          }
          dialog.dismiss();
        }
      });

      alb.setView(view);
      beepDialog = alb.create();
      beepDialog.show();
    }
  }

  /**
   * Builds a balance-check dialog in code, a text and a city spinner in a vertical layout, and
   * sends the chosen city's CREDIT command by SMS to 1210.
   */
  void checkCreditDialog() {
    AlertDialog.Builder alb = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
    alb.setTitle(R.string.verif);
    alb.setNegativeButton(getString(R.string.label_close), (dialog, id) -> {
    });

    alb.setPositiveButton(getString(R.string.label_ok), (dialog, id) -> {

    });
    LinearLayout lltb = new LinearLayout(getActivity());
    lltb.setOrientation(LinearLayout.VERTICAL);

    TextView tv = new TextView(getActivity());
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
    );
    int dps = 24;
    // Converts 24 dp to pixels by the screen density: at density 2.0 this is 48 px, used for the
    // left, right and bottom margins.
    int padding_in_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps,
            requireActivity().getResources().getDisplayMetrics());

    List<City> newList = new RoCityRepository((Activity) requireActivity()).getBeepCityList();
    lp.setMargins(padding_in_px, 0, padding_in_px, padding_in_px);
    tv.setLayoutParams(lp);
    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    tv.setText(requireActivity().getText(R.string.verif_text));
    tv.setTextColor(getResources().getColor(R.color.label_text_indigo));
    lltb.addView(tv);

    Spinner spinner = new Spinner(getActivity());
    ArrayAdapter<City> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(),
            R.layout.spinner_dropdown_selectie_oras_voucher, newList);
    spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_selectie_oras_voucher);
    spinner.setAdapter(spinnerArrayAdapter);
    spinner.setLayoutParams(lp);

    lltb.addView(spinner);
    alb.setView(lltb);

    final AlertDialog dialog = alb.create();
    // getButton returns null until the dialog is shown, so the listeners are replaced after
    // show(); these clicks then run the code below and close the dialog themselves.
    dialog.show();
    Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    negative.setOnClickListener((view) -> dialog.dismiss());
    Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

    positive.setOnClickListener((v) -> {

      nrToSendTo = "1210";
      if (spinner.getSelectedItemPosition() == 0) {
        // The trailing space stays in the body; the check in onSMSGroupPermissionGranted() only
        // rejects an empty string.
        smsBody = "OR CREDIT ";
      } else {
        smsBody = "TM CREDIT ";
      }
      if (getContext() != null) {
        onSMSGroupPermissionGranted();
      }
      dialog.dismiss();
    });
  }

  /**
   * SHOW_FORCED keeps the keyboard open until it is hidden explicitly; both keyboard helpers do
   * nothing without an activity.
   */
  private void showKeyboard() {
    Activity activity = getActivity();
    if (activity != null) {
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
  }

  private void closeKeyboard() {
    Activity activity = getActivity();
    if (activity != null) {
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      // Toggles the input method with HIDE_IMPLICIT_ONLY to take down the keyboard shown for the
      // plate field.
      imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }
  }

  /**
   * Sends the beep command a dialog prepared, smsBody to nrToSendTo, after marking PARKING_RO_BEEP
   * as the last product item; an empty body shows an error instead.
   */
  private void onSMSGroupPermissionGranted() {
    if (!smsBody.equals("")) {
      prefsManager.saveLastUsedProductItem(getActivity(), ProductItem.PARKING_RO_BEEP);
      SMSManager.initializeSMSSending(getActivity(), nrToSendTo, smsBody);
    } else {
      Toast.makeText(getActivity(), R.string.error_something_went_wrong, Toast.LENGTH_LONG).show();
    }
  }
}
