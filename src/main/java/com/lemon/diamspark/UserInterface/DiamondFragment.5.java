package com.lemon.diamspark.UserInterface;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.lemon.diamspark.Adapter.DiamondSwipeAdapter;
import com.lemon.diamspark.AsynkTask.OrderToPlacement;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.Bookends;
import com.lemon.diamspark.Util.UserDataPreferences;
import java.util.ArrayList;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowCaseFinishListener;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        DatePickerDialog.OnDateSetListener, TextWatcher {
    private Bookends<DiamondSwipeAdapter> bookends;
    View rootView, filterView;
    private RecyclerView resultsRecycler;
    private Button culetConditionButton, girdleConditionButton, tingeButton, milkyButton;
    private int scrollPosition;
    private Button btnHold;
    private Button secondaryButton, extraButton;
    /**
     * "All Diamonds" marks that no filter text has been added yet; appendFilterText compares
     * against this exact string, so the two must stay identical.
     */
    private String filterText = "All Diamonds";
    private LinearLayout allFilterLayout, colorFilterLayout, clarityFilterLayout, availableFilterLayout;
    private LinearLayout mainFilterPanel;
    private LinearLayout contentLayout, backLayout1, bottomLayout, backLayout2, clarityPanel,
            clarityFilterLayout2, backLayout4, cutPanel, buttonLayout,
            backLayout6, fluoFilterLayout, advanceFilterLayout, backLayout8, backLayout9;
    private RecyclerView allRecycler, fancyColorRecycler, fancyIntensityRecycler,
            availableRecycler, fluoRecycler;
    private LinearLayout addWishListLayout;
    private RelativeLayout addWishListContainer;
    private LinearLayout calculatorLayout;
    private RecyclerView filterRecycler, availableListView;
    private RelativeLayout firstFilterTab;
    private RelativeLayout caratLayout2, caratLayout, cutContainer, clarityContainer;
    private RelativeLayout colorLayout2, clarityLayout, cutLayout, filterRowLayout, advanceContainer;
    private ImageView shapeIcon, locationIcon, saveSearchIcon, wishIcon, caratIcon,
            colorIcon, clarityIcon, labIcon;
    private ImageView cutIcon, fluoIcon, advanceIcon;
    private TextView shapeLabel, header2Text, caratLabel, clarityLabel, clarityLabel2,
            cutLabel, cutLabel2, advanceLabel, header3Text, header6Text;
    private TextView headerText;
    public Button submitButton, cancelButton, resetButton;
    private LinearLayout availableFilterLayout1, availableFilterLayout2;
    private String fancyIntensityText;

    public ArrayList<String> diamondList = new ArrayList<String>();

    private Dialog wishListDialog;
    private EditText wishListNameInput;

    private Dialog orderDialog;

    EditText firstNameInput, lastNameInput, emailInput, mobileInput, commentField;

    String firstName, lastName, email, mobileNo, comment;

    private MainActivity activity;
    private boolean addWishVisible;
    private boolean filterApplied;

    private ArrayList<String> clarities = new ArrayList<>();


    /**
     * Builds the wish-list dialog only when the reminder preference is on. Otherwise the field is
     * set to null, so code reading wishListDialog must allow for null.
     */
    private void showWishListDialog() {
        if (UserDataPreferences.isWishListReminderEnabled(activity)) {
            wishListDialog = new Dialog(activity, R.style.MyAppTheme);
            //noinspection ConstantConditions
            wishListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // The window feature must be requested before setContentView, or Android throws an
            // exception once content has been added.
            wishListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            wishListDialog.setContentView(R.layout.wishlist_dialog);
            wishListDialog.setCancelable(true);
            wishListDialog.show();

            // The views are looked up on the dialog after setContentView, because they belong to
            // the dialog's layout and not to the fragment's.
            wishListNameInput = wishListDialog.findViewById(R.id.etWishListName);


            EditText etWishListToDate = wishListDialog.findViewById(R.id.etWishListToDate);
            EditText etWishListFromDate = wishListDialog.findViewById(R.id.etWishListFromDate);
            Button btnWishListOk = wishListDialog.findViewById(R.id.btnWishListOk);
            Button btnWishListNeverRemind = wishListDialog.findViewById(R.id.btnWishListNeverRemind);
            Button btnWishListCancel = wishListDialog.findViewById(R.id.btnWishListCancel);


            // All three buttons go to this fragment's onClick, which must tell them apart by view
            // id.
            btnWishListOk.setOnClickListener(this);
            btnWishListNeverRemind.setOnClickListener(this);
            btnWishListCancel.setOnClickListener(this);

        } else {
            wishListDialog = null;
        }

    }
    /**
     * Shows the order form and keeps its inputs in fields, so the click handlers can read them
     * later. ordersubject is passed unchanged to OrderToPlacement.
     */
    private void showOrderPlacementDialog(final String ordersubject) {
        orderDialog = new Dialog(activity, R.style.MyAppThemetwo);
        //noinspection ConstantConditions
        orderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        orderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        orderDialog.setContentView(R.layout.orderplacement_view);
        orderDialog.setCancelable(true);
        orderDialog.show();

        firstNameInput = orderDialog.findViewById(R.id.etFirstnameFrgt);

        lastNameInput = orderDialog.findViewById(R.id.etLastnameFrgt);
        emailInput = orderDialog.findViewById(R.id.etEmailfrgt);
        mobileInput = orderDialog.findViewById(R.id.etMobilefrgt);
        commentField = orderDialog.findViewById(R.id.etCommentfrgt);


        submitButton = orderDialog.findViewById(R.id.btnSumbitfrgt);
        cancelButton = orderDialog.findViewById(R.id.btnCancelfrgt);
        resetButton = orderDialog.findViewById(R.id.btnResetfrgt);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The values are read fresh on every submit, so edits made after a failed check
                // are picked up.
                firstName = firstNameInput.getText().toString();
                lastName = lastNameInput.getText().toString();
                email = emailInput.getText().toString();
                mobileNo = mobileInput.getText().toString();
                comment = commentField.getText().toString();

                // Checks run in order and stop at the first failure with one alert, so only one
                // field error shows at a time. Names and email are checked for empty first. The
                // mobile number has no empty check and depends only on isValidPhone.
                if (firstName.equals("") || !AppConstant.isValidName(firstName)) {
                    AppConstant.showAlertDialog(getContext(), "Input Field Error", "Please enter Valid  First Name.");
                } else if (lastName.equals("") || !AppConstant.isValidName(lastName)) {

                    AppConstant.showAlertDialog(getContext(), "Input Field Error", "Please enter Valid Last Name.");
                } else if (email.equals("") || !AppConstant.isValidEmail(email)) {

                    AppConstant.showAlertDialog(getContext(), "Field Error", "Please enter valid Email Id.");
                } else if (!AppConstant.isValidPhone(mobileNo)) {

                    AppConstant.showAlertDialog(getContext(), "Input Field Error",
                            "Please enter valid MobileNo or PhoneNo and enter 6 to 10  digit.");
                } else {
                    // The request starts only after every check passes. It receives the dialog,
                    // and this handler does not dismiss it.
                    new OrderToPlacement(activity, firstName, lastName, email, mobileNo, comment, ordersubject, orderDialog).execute();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderDialog.dismiss();
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears every input and leaves the dialog open.
                firstNameInput.setText("");
                lastNameInput.setText("");
                emailInput.setText("");
                mobileInput.setText("");
                commentField.setText("");
            }
        });
    }

    /**
     * Steps are added in the order they are meant to appear on screen. Reordering these calls
     * changes the tour.
     */
    private void showBottomBarShowcase() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.f(10L);
        // "backbottom" is the sequence ID. Each tour uses a different ID.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(activity, "backbottom");
        sequence.e(config);
        sequence.c(backLayout1, "Add Diamond(s) to Request Invoice.", "GOT IT");
        sequence.c(backLayout2, "Add Diamond(s) to Cart.", "GOT IT");
        sequence.c(backLayout8, "Add Diamond(s) to Hold.", "GOT IT");
        sequence.c(backLayout4, "Use it to compare multiple Diamonds.", "GOT IT");
        sequence.c(backLayout9, "Inquiry for selected Diamond(s).", "GOT IT");
        sequence.c(backLayout6, "Request mail for details of selected Diamond(s).", "GOT IT");
        sequence.c(calculatorLayout, "Click to Hide/Show Calculator.", "GOT IT");
        sequence.c(header3Text, "Click to Sort Diamonds using Cart", "GOT IT");
        sequence.c(header6Text, "Click to Sort Diamonds using Discount", "GOT IT");
        sequence.c(rootView, "Click to Filter Diamonds", "GOT IT");
        sequence.c(filterView, "Click to Search Diamonds", "GOT IT");
        sequence.h();
    }

    /**
     * This tour is started from the recycler tour's finish listener, so it follows that one.
     */
    private void showFilterShowcase() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.f(10L);

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(activity, "frontbottom");

        sequence.e(config);
        sequence.c(allFilterLayout, "Will show all Diamonds", "GOT IT");
        sequence.c(colorFilterLayout, "Will show Diamonds that are in Hold", "GOT IT");
        sequence.c(clarityFilterLayout, "Will show Diamonds that are on Memo", "GOT IT");
        sequence.c(availableFilterLayout, "Will show Diamonds that are Available", "GOT IT");
        sequence.h();
    }


    // RecyclerView showcase
    private void showRecyclerShowcase() {
        try {
            // Waits for a layout pass, so the first row exists and has a size and window position
            // before the highlight is computed.
            resultsRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    recycler.ShowcaseConfig config = new recycler.ShowcaseConfig();
                    config.f(20L);
                    recycler.MaterialShowcaseSequence sequence = new recycler.MaterialShowcaseSequence(activity, "Diamondrecycler", new ShowCaseFinishListener() {
                        @Override
                        public void a(boolean isfinished, String id) {
                            // The ID here must match the one given to the constructor above, or
                            // the filter tour never chains.
                            if (isfinished && id.equals("Diamondrecycler")) {
                                showFilterShowcase();

                            }
                        }
                    });
                    sequence.e(config);
                    // Uses the first child on screen, which needs at least one row laid out.
                    LinearLayout fVRow = (LinearLayout) resultsRecycler.getChildAt(0).findViewById(R.id.layoutRow);
                    int[] l = new int[2];
                    fVRow.getLocationInWindow(l);
                    // The tap point is the centre of the row in window coordinates. For example, a
                    // row at (0, 300) sized 1080×200 gives a tap point of (540, 400).
                    int tapX = (l[0] + fVRow.getWidth() / 2);
                    int tapY = (l[1] + fVRow.getHeight() / 2);
                    int rectX = l[0];
                    int rectY = l[1];
                    int rectWidth = fVRow.getWidth();
                    // This holds the bottom edge (top plus height), not the height. For the same
                    // row, ar is {0, 300, 1080, 500}, read as left, top, width, bottom.
                    int rectHeigth = rectY + fVRow.getHeight();
                    int[] ar = {rectX, rectY, rectWidth, rectHeigth};
                    sequence.c(resultsRecycler, "Click to select Diamond.", "GOT IT", new Point(tapX, tapY), ar, 0, activity.getResources().getDrawable(R.drawable.single_tap));
                    sequence.c(resultsRecycler, "Swipe from left to right to view Diamond Details.", "GOT IT", new Point(tapX, tapY), ar, 0, activity.getResources().getDrawable(R.drawable.swipe_left));
                    sequence.h();
                    // Removed after the first pass, so later layouts do not build and start the
                    // sequence again.
                    resultsRecycler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Hides the four result recyclers and then shows r. The hide comes first so that r stays
     * visible even if it is one of them. fluoRecycler is not touched.
     */
    private void showOnlyRecycler(RecyclerView r) {
        allRecycler.setVisibility(View.GONE);
        fancyColorRecycler.setVisibility(View.GONE);
        fancyIntensityRecycler.setVisibility(View.GONE);
        availableRecycler.setVisibility(View.GONE);
        r.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until bookends has been set up or while the stored list is null. scrollPosition
     * is applied only after new items are set.
     */
    private void refreshAdapter() {
        if (AppConstant.getDiamondList(activity) != null && bookends != null) {
            bookends.setItems(AppConstant.getDiamondList(activity));
            bookends.refreshItems();
            resultsRecycler.u1(scrollPosition);
        }
    }

    /**
     * Resets every tab to its idle background, icon and black text and hides every panel, then
     * highlights only the chosen tab. The reset must come first, or it would overwrite the chosen
     * tab's styling.
     */
    private void selectFilterTab(RelativeLayout relativeBase, LinearLayout filterTabLayout,
                                 ImageView filterTabImage, int resId, TextView filterTabLabel) {

        AppConstant.animateTab(activity, relativeBase);
        int colorBack = activity.getResources().getColor(R.color.activityBackground);
        firstFilterTab.setBackgroundColor(colorBack);
        caratLayout2.setBackgroundColor(colorBack);
        caratLayout.setBackgroundColor(colorBack);
        addWishListContainer.setBackgroundColor(colorBack);
        colorLayout2.setBackgroundColor(colorBack);
        clarityLayout.setBackgroundColor(colorBack);
        clarityContainer.setBackgroundColor((colorBack));
        cutLayout.setBackgroundColor(colorBack);
        cutContainer.setBackgroundColor(colorBack);
        filterRowLayout.setBackgroundColor(colorBack);
        advanceContainer.setBackgroundColor(colorBack);

        shapeIcon.setImageResource(R.drawable.f_icon_shape);
        locationIcon.setImageResource(R.drawable.f_icon_location);

        saveSearchIcon.setImageResource(R.drawable.savesear);
        wishIcon.setImageResource(R.drawable.wish);
        caratIcon.setImageResource(R.drawable.f_icon_carat);
        colorIcon.setImageResource(R.drawable.f_icon_color);
        clarityIcon.setImageResource(R.drawable.f_icon_clarity);
        labIcon.setImageResource(R.drawable.f_icon_lab);
        cutIcon.setImageResource(R.drawable.f_icon_cut);
        fluoIcon.setImageResource(R.drawable.f_icon_flurosence);
        advanceIcon.setImageResource(R.drawable.f_icon_cut);

        shapeLabel.setTextColor(Color.BLACK);
        header2Text.setTextColor(Color.BLACK);
        caratLabel.setTextColor(Color.BLACK);
        clarityLabel.setTextColor(Color.BLACK);
        clarityLabel2.setTextColor(Color.BLACK);
        cutLabel.setTextColor(Color.BLACK);
        cutLabel2.setTextColor(Color.BLACK);

        advanceLabel.setTextColor(Color.BLACK);


        mainFilterPanel.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        addWishListLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        clarityPanel.setVisibility(View.GONE);
        clarityFilterLayout2.setVisibility(View.GONE);
        cutPanel.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        fluoFilterLayout.setVisibility(View.GONE);
        advanceFilterLayout.setVisibility(View.GONE);
        // The chosen tab is styled only after the reset above, so it keeps the white background,
        // the given icon and the action bar colour.
        relativeBase.setBackgroundColor(Color.WHITE);
        filterTabLayout.setVisibility(View.VISIBLE);
        filterTabImage.setImageResource(resId);
        filterTabLabel.setTextColor(activity.getResources().getColor(R.color.actionbar));
    }

    /**
     * Appends the label str2 and the value str, followed by four spaces. A null or empty str
     * leaves filterText unchanged.
     */
    private void appendFilterText(String str, String str2) {
        if (str != null && !str.equals("")) {
            // The first part replaces the "All Diamonds" text, and later parts are added after it.
            // For example, ("Round", "Shape: ") then ("1.00", "Carat: ") gives "Shape: Round
            // Carat: 1.00    ".
            if (filterText.equals("All Diamonds")) {
                filterText = str2 + str + "    ";
            } else {
                filterText = filterText + str2 + str + "    ";
            }
        }
    }
}
