package com.lemon.diamspark.UserInterface;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.lemon.diamspark.Adapter.DiamondSwipeAdapter;
import com.lemon.diamspark.Adapter.LocationChoiceAdapter;
import com.lemon.diamspark.Adapter.MultipleChoiceAdapter;
import com.lemon.diamspark.Adapter.SavedSearchAdapter;
import com.lemon.diamspark.Adapter.ShapeChoiceAdapter;
import com.lemon.diamspark.Adapter.SizeMultipleChoiceAdapter;
import com.lemon.diamspark.AsynkTask.MailToOther;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.Bookends;
import com.lemon.diamspark.customcontroll.CustomMessageView;
import com.lemon.diamspark.customcontroll.FloatLabel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONObject;

/**
 * Diamond search screen with filter panels, saved searches, a wishlist dialog and a mail dialog.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher {
	private MainActivity activity;
	private DiamondSwipeAdapter adapter;
	public ArrayList<String> diamondListC = new ArrayList<>();
	private SavedSearchAdapter savedSearchAdapter;
	private LocationChoiceAdapter locationAdapter;
	View rootView;
	private LinearLayout frontLayout1, allFilterLayout, colorFilterLayout, clarityFilterLayout, availableFilterLayout, containerLayout, panelLayout;
	private Button resetButton, addWishCancelButton, toDateButton, fromDateButton, btnHold, girdlePercentButton, culetConditionButton,
			girdleConditionButton, tingeButton, milkyButton;
	private RadioButton colorRadio, fancyRadio;
	private String uploadToText, uploadFromText, milky, polishSelection, cutSelection, claritySelection, colorSelection, girdlePercentFrom, savedSearchName;

	private Dialog mailDialog, addWishListDialog;
	MultipleChoiceAdapter fancyColorAdapter, fancyOvertoneAdapter, colorAdapter, fancyIntensityAdapter;
	MultipleChoiceAdapter clarityAdapter, labAdapter, fluorescenceAdapter;
	private RecyclerView resultsRecycler, filterRecycler;
	private TextView emptyMessage;
	private EditText wishToDateEdit, wishFromDateEdit, piecesEdit, remarkEdit;
	private CheckBox firstFilterCheck, secondFilterCheck, thirdFilterCheck, fourthFilterCheck, fifthFilterCheck, sixthFilterCheck,
			seventhFilterCheck, eighthFilterCheck, ninthFilterCheck, tenthFilterCheck, eleventhFilterCheck;
	private CheckBox firstOptionCheck, secondOptionCheck, thirdOptionCheck, fourthOptionCheck;
	private SizeMultipleChoiceAdapter sizeAdapter;
	private DatePickerDialog datePickerDialog;
	private Calendar savedFromCalendar, toCalendar, savedToCalendar, wishFromCalendar, wishToCalendar, fromCalendar;
	private Date uploadToDate, wishFromDate, fromDate, toDate, uploadFromDate;
	private boolean pickingFromDate, fancySelected, isLoading, savedFourthOption, savedSecondOption, savedFirstOption, savedThirdOption, filterApplied;
	private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
	private AsyncTask<Void, Void, Void> searchTask;
	private ArrayList<FloatLabel> floatLabels = new ArrayList<>();
	private int pageNumber = 1, filterType = 0, savedFilterType;
	private Bookends<DiamondSwipeAdapter> bookends;
	private ArrayList<String> searchResults;

	private ArrayList<String> shapeList = new ArrayList<>(), selectedLocations = new ArrayList<>();
	private ShapeChoiceAdapter shapeAdapter;
	private int countryIndex = -1, savedSearchIndex = -1, filterCount;
	private ArrayList<String> certificateList = new ArrayList<>(), clarityList = new ArrayList<>();
	private ArrayList<String> colorList = new ArrayList<>(), cutList = new ArrayList<>();
	private ArrayList<String> clarities = new ArrayList<>(), fluorescenceList = new ArrayList<>();
	private ArrayList<String> cutSelection2 = new ArrayList<>(), groupTwoList = new ArrayList<>();
	private ArrayList<String> groupThreeList = new ArrayList<>(), fluorescenceSelection = new ArrayList<>();
	private ArrayList<String> savedPolishList = new ArrayList<>();
	private ArrayList<String> polishList, milkies = new ArrayList<>();
	private boolean dateDialogShown = false;
	private ArrayList<String> milkyOptions;

	private ArrayList<String> prices = new ArrayList<>();

	/**
	 * Tinge and milky allow several choices and keep them in polishList and milkyOptions. Every
	 * other button allows one choice, taken from its current text.
	 */
	private void showSpinnerPopup(final ArrayList<String> arrayList, final Button buttonName, String title) {

		ArrayList<String> selectedItems;
		selectedItems = new ArrayList<>();

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.filter_spinner_popup);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCancelable(true);
		dialog.show();

		final TextView titleText = (TextView) dialog.findViewById(R.id.txtTitle);
		titleText.setText(title);
		Button close = (Button) dialog.findViewById(R.id.btnClose);
		Button done = (Button) dialog.findViewById(R.id.btnDone);
		final ListView listView = (ListView) dialog.findViewById(R.id.listStockFilterData);
		final LinearLayout linearButton = (LinearLayout) dialog.findViewById(R.id.linearButtons);


		if (buttonName == tingeButton || buttonName == milkyButton) {
			if (buttonName == tingeButton) {
				if (polishList != null)
					selectedItems.addAll(polishList);
			} else {
				if (milkyOptions != null) {
					selectedItems.addAll(milkyOptions);
				}
			}

		} else {
			selectedItems.add(buttonName.getText().toString());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_single_choice, arrayList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					convertView = super.getView(position, convertView, parent);
					holder = new ViewHolder();
					holder.label = (CheckedTextView) convertView.findViewById(android.R.id.text1);
					holder.label.setCheckMarkDrawable(R.drawable.checkbox_selector);
					holder.label.setTextColor(Color.parseColor("#606060"));

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// The checked state is set again on every bind from selectedItems, so scrolled
				// views show the current selection.
				if (selectedItems.contains(arrayList.get(position))) {
					listView.setItemChecked(position, true);
				} else {
					listView.setItemChecked(position, false);
				}
				return super.getView(position, convertView, parent);
			}
		};

		if (buttonName == tingeButton || buttonName == milkyButton) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		} else {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}

		listView.setItemsCanFocus(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (buttonName == tingeButton || buttonName == milkyButton) {
					if (listView.isItemChecked(position)) {
						if (!selectedItems.contains(arrayList.get(position)))
							selectedItems.add(arrayList.get(position));
					} else {
						if (selectedItems.contains(arrayList.get(position)))
							selectedItems.remove(arrayList.get(position));
					}
				} else {
					// In single mode, picking an item replaces the selection. Tapping the checked
					// item again leaves it as it is.
					if (listView.isItemChecked(position)) {
						if (!selectedItems.contains(arrayList.get(position))) {
							selectedItems.clear();
							selectedItems.add(arrayList.get(position));
						}
					}
				}

			}
		});

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Close clears every check and the working selection but leaves the dialog open.
				SparseBooleanArray array = listView.getCheckedItemPositions();
				for (int i = 0; i < array.size(); i++) {
					int key = array.keyAt(i);
					if (array.valueAt(i)) {
						listView.setItemChecked(key, false);
					}
				}
				selectedItems.clear();
				adapter.notifyDataSetChanged();

			}
		});

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (buttonName == tingeButton || buttonName == milkyButton) {
					SparseBooleanArray array = listView.getCheckedItemPositions();
					String items = "";
					if (buttonName == tingeButton) {
						// The list is rebuilt from scratch, so unchecked items are dropped.
						polishList = new ArrayList<>();
					} else {
						milkyOptions = new ArrayList<>();
					}

					for (int i = 0; i < array.size(); i++) {
						int key = array.keyAt(i);
						if (array.valueAt(i)) {
							// The checked items are joined with commas and the last comma is
							// trimmed: "A," + "B," gives "A,B". With nothing checked, the button
							// shows "- Select -".
							items = items + arrayList.get(key) + ",";
							if (buttonName == tingeButton) {
								polishList.add(arrayList.get(key));

							} else {
								milkyOptions.add(arrayList.get(key));

							}

						}
					}
					if (!items.equals(""))
						buttonName.setText(items.substring(0, items.length() - 1));
					else
						buttonName.setText("- Select -");
				} else {
					// With no checked position, the button keeps its previous text.
					if (listView.getCheckedItemPosition() >= 0)
						buttonName.setText(arrayList.get(listView.getCheckedItemPosition()));
				}
				dialog.dismiss();
				// Runs after the button text changes, since the count is read from the button
				// labels.
				updateFilterCount();
			}
		});
	}

	// Takes the loading footer off the result list.
	private void refreshBookends() {
		if (AppConstant.getLoadingFooter(activity) != null) {
			if (bookends != null) {
				bookends.removeFooter(AppConstant.getLoadingFooter(activity));
				bookends.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Holds the checkable label of one row in the spinner popup list.
	 */
	private static class ViewHolder {
		CheckedTextView label;
	}

	private void resetSearch() {
		// Back to the first page, and the old stone selections are cleared before the new search
		// starts.
		pageNumber = 1;
		adapter.selectedPositions.clear();
		startSearch();
		showSelectedStones(adapter.getSelectedItems(), false);
	}

	private void showFromDatePicker() {
		pickingFromDate = true;
		dateDialogShown = true;
		if (wishFromCalendar == null)
			wishFromCalendar = Calendar.getInstance();
		datePickerDialog = new DatePickerDialog(activity, this,
				wishFromCalendar.get(Calendar.YEAR), wishFromCalendar.get(Calendar.MONTH),
				wishFromCalendar.get(Calendar.DAY_OF_MONTH));
		// The minimum is one second before now, so today's date can still be picked.
		datePickerDialog.getDatePicker().setMinDate(
				System.currentTimeMillis() - 1000);
		datePickerDialog.show();
	}

	private void showToDatePicker() {
		try {
			pickingFromDate = false;
			dateDialogShown = true;
			if (wishToCalendar == null)
				wishToCalendar = Calendar.getInstance();
			datePickerDialog = new DatePickerDialog(activity, this,
					wishToCalendar.get(Calendar.YEAR), wishToCalendar
						.get(Calendar.MONTH), wishToCalendar
						.get(Calendar.DAY_OF_MONTH));

			// The to-date picker only opens once a from-date exists. Its minimum is then the
			// from-date.
			if (wishFromCalendar == null) {
				Toast.makeText(activity, "Please select From Date",
					Toast.LENGTH_LONG).show();
			} else {
				if (wishFromCalendar != null) {
					datePickerDialog.getDatePicker().setMinDate(wishFromDate.getTime());
				} else {
					datePickerDialog.getDatePicker().setMinDate(wishToCalendar.getTimeInMillis());
				}

				datePickerDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void startSearch() {
		if (AppConstant.isNetworkAvailable(activity)) {
			// The previous search is cancelled first. If it was still loading a page, its footer
			// is removed so it does not stay on the list.
			if (searchTask != null) {
				searchTask.cancel(true);
				if (isLoading) {
					refreshBookends();
					isLoading = false;
				}
			}
			searchTask = new GetSearchResult().execute();
		} else {
			AppConstant.showInternetAlert(activity);
			// When offline, the empty message only replaces the list if nothing is shown yet.
			// searchResults must already be non-null.
			if (searchResults.size() == 0) {
				resultsRecycler.setVisibility(View.GONE);
				emptyMessage.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Counts active filters: each non-empty float label, each button not showing the Select text,
	 * and each checked option. For example, two filled price fields, a milky choice and the first
	 * option give 4.
	 */
	private void updateFilterCount() {
		filterCount = 0;
		for (int i = 0; i < floatLabels.size(); i++) {
			if (!floatLabels.get(i).getEditText().getText().toString()
					.equals("")) {
				filterCount++;
			}
		}
		if (!girdlePercentButton.getText().toString()
				.equals(getResources().getString(R.string.Select)))
			filterCount++;
		if (!btnHold.getText().toString()
				.equals(getResources().getString(R.string.Select)))
			filterCount++;
		if (!culetConditionButton.getText().toString()
				.equals(getResources().getString(R.string.Select)))
			filterCount++;
		if (!girdleConditionButton.getText().toString()
				.equals(getResources().getString(R.string.Select)))
			filterCount++;
		if (!tingeButton.getText().toString()
				.equals(getResources().getString(R.string.Select)))
			filterCount++;
		if (!milkyButton.getText().toString()
				.equals(getResources().getString(R.string.Select)))
			filterCount++;
		if (!fromDateButton.getText().toString()
				.equals(getResources().getString(R.string.Select)))
			filterCount++;
		if (!toDateButton.getText().toString()
				.equals(getResources().getString(R.string.Select)))
			filterCount++;

		if (firstOptionCheck.isChecked())
			filterCount++;
		if (secondOptionCheck.isChecked())
			filterCount++;
		if (thirdOptionCheck.isChecked())
			filterCount++;
		if (fourthOptionCheck.isChecked())
			filterCount++;
	}

	private void restoreEditField(int i, JSONObject object, String key) {
		try {
			String text = null;
			if (object.has(key) && !object.isNull(key))
				text = object.getString(key);
			if (text != null) {
				floatLabels.get(i).getEditText().setText(text);
				// Each value found is appended to prices. If an earlier key was missing or null,
				// the entries after it shift down one place relative to their labels.
				prices.add(floatLabels.get(i).getEditText().getText().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * All five tabs are cleared before the given one is coloured, so only one is highlighted.
	 */
	private void highlightTab(LinearLayout layout){
		frontLayout1.setBackgroundColor(Color.TRANSPARENT);
		allFilterLayout.setBackgroundColor(Color.TRANSPARENT);
		colorFilterLayout.setBackgroundColor(Color.TRANSPARENT);
		clarityFilterLayout.setBackgroundColor(Color.TRANSPARENT);
		availableFilterLayout.setBackgroundColor(Color.TRANSPARENT);
		layout.setBackgroundColor(getResources().getColor(R.color.statusbar));
	}

	/**
	 * Copies the saved filter state back into the adapters, checkboxes, buttons and dates.
	 */
	private void restoreFilterState() {
		filterType = new Integer(savedFilterType);
		shapeAdapter.addSelectedShapes(shapeList);
		sizeAdapter.addSelections(selectedLocations);
		locationAdapter.setSelectedPosition(countryIndex);
		savedSearchAdapter.setSelectedPosition(savedSearchIndex);

		if (fancySelected)
			fancyRadio.setChecked(true);
		else
			colorRadio.setChecked(true);

		// A non-empty certificateList means the plain colour grid was in use. Otherwise the three
		// fancy lists are restored instead.
		if (certificateList.size() > 0) {
			colorAdapter.addSelectedItems(certificateList);
		} else {
			// The count of all saved fancy selections, e.g. 2 colours + 1 intensity + 1 overtone
			// gives 4.
			activity.lastSelectedPosition = clarityList.size() + colorList.size() + cutList.size();
			fancyColorAdapter.addSelectedItems(clarityList);
			fancyIntensityAdapter.addSelectedItems(colorList);
			fancyOvertoneAdapter.addSelectedItems(cutList);
		}

		clarityAdapter.addSelectedItems(clarities);
		labAdapter.addSelectedItems(fluorescenceList);

		// The checkboxes are restored in three groups of four: indexes 1-4, 5-8 and 9-12. The list
		// must hold at least 13 boxes, and index 0 is not restored here.
		for (int i = 1; i < 5; i++) {
			if (cutSelection2.contains(checkBoxes.get(i).getText().toString()))
				checkBoxes.get(i).setChecked(true);
		}
		for (int i = 5; i < 9; i++) {
			if (groupTwoList.contains(checkBoxes.get(i).getText().toString()))
				checkBoxes.get(i).setChecked(true);
		}

		for (int i = 9; i < 13; i++) {
			if (groupThreeList.contains(checkBoxes.get(i).getText().toString()))
				checkBoxes.get(i).setChecked(true);
		}

		fluorescenceAdapter.addSelectedItems(fluorescenceSelection);
		// Prices are written back by position from label 0, so each entry lands on the label whose
		// index matches its place in the list.
		for (int i = 0; i < prices.size(); i++) {
			floatLabels.get(i).getEditText().setText(prices.get(i));
		}
		if (girdlePercentFrom != null)
			girdlePercentButton.setText(girdlePercentFrom);
		if (colorSelection != null)
			btnHold.setText(colorSelection);

		if (claritySelection != null)
			culetConditionButton.setText(claritySelection);
		if (cutSelection != null)
			girdleConditionButton.setText(cutSelection);
		// The saved list is copied so that editing the live selection leaves the saved one
		// unchanged.
		if (polishSelection != null) {
			tingeButton.setText(polishSelection);
			polishList = new ArrayList<>();
			polishList.addAll(savedPolishList);
		}
		if (milky != null) {
			milkyButton.setText(milky);
			milkyOptions = new ArrayList<>();
			milkyOptions.addAll(milkies);
		}
		if (uploadFromText != null && !uploadFromText.equals(getResources().getString(R.string.Select))) {
			fromDateButton.setText(uploadFromText);
			// The saved calendar and date are copied into new objects, so later picks do not
			// change the saved state. The saved calendar and date must be non-null whenever the
			// saved text is set.
			fromCalendar = Calendar.getInstance();
			fromCalendar.setTimeInMillis(savedFromCalendar.getTimeInMillis());
			fromDate = new Date();
			fromDate.setTime(uploadFromDate.getTime());
		}
		if (uploadToText != null && !uploadToText.equals(getResources().getString(R.string.Select))) {
			toDateButton.setText(uploadToText);
			toCalendar = Calendar.getInstance();
			toCalendar.setTimeInMillis(savedToCalendar.getTimeInMillis());
			toDate = new Date();
			toDate.setTime(uploadToDate.getTime());
		}

		firstOptionCheck.setChecked(savedFirstOption);
		secondOptionCheck.setChecked(savedSecondOption);
		thirdOptionCheck.setChecked(savedThirdOption);
		fourthOptionCheck.setChecked(savedFourthOption);

		// Recounted last because every restored view above feeds into the count.
		updateFilterCount();
	}

	private void showWishlistDialog() {
		addWishListDialog = new Dialog(activity, R.style.AlertDialogCustom);
		addWishListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		addWishListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		addWishListDialog.setContentView(R.layout.addwishlist_dialog);
		addWishListDialog.setCancelable(true);
		addWishListDialog.show();
		wishToDateEdit = (EditText) addWishListDialog.findViewById(R.id.etWishlistTooDate);
		wishFromDateEdit = (EditText) addWishListDialog.findViewById(R.id.etWishlistFrDate);
		piecesEdit = (EditText) addWishListDialog.findViewById(R.id.etWishlistPieces);
		remarkEdit = (EditText) addWishListDialog.findViewById(R.id.etWishListRemark);
		resetButton = (Button) addWishListDialog.findViewById(R.id.btnAddWishListOk);
		addWishCancelButton = (Button) addWishListDialog.findViewById(R.id.btnAddWishListCancel);
		// Focusing the from-date field opens its picker right away.
		wishFromDateEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showFromDatePicker();
				}
			}
		});
		wishToDateEdit
			.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						// The to-date picker is only offered once a from-date is filled in.
						if (wishFromDateEdit.getText().length() > 0)
							showToDatePicker();
						else
							messageView.showMessage(
								"Select From Date frist",
								"Message", 3000, 1);
					}
				}
			});

		// Taps on these views are handled by this fragment's onClick.
		resetButton.setOnClickListener(this);
		addWishCancelButton.setOnClickListener(this);
		wishFromDateEdit.setOnClickListener(this);
		wishToDateEdit.setOnClickListener(this);
	}

	private void showMailDialog(final String stockIds) {
		mailDialog = new Dialog(activity, R.style.DialogTheme);
		mailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mailDialog.setContentView(R.layout.mail_dialog);
		mailDialog.setCancelable(true);
		mailDialog.show();

		final EditText addressField = (EditText) mailDialog.findViewById(R.id.etMailAddress);
		final EditText messageField = (EditText) mailDialog.findViewById(R.id.etMailMessage);
		final EditText subjectField = (EditText) mailDialog.findViewById(R.id.etMailSubject);
		Button resetButton = (Button) mailDialog.findViewById(R.id.btnMailOk);
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppConstant.isNetworkAvailable(activity)) {
					if (addressField.getText().length() > 0 && messageField.getText().length() > 0 && subjectField.getText().length() > 0) {
						if (addressField.getText().toString().matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$"))
							new MailToOther(activity, DiamondFragment.this, messageField.getText().toString(), stockIds, subjectField.getText().toString(), addressField.getText().toString()).execute();
						else
							messageView.showMessage("Please enter valid Email Address.",
								"Message", 2000, 1);

					} else
						messageView.showMessage("Please fill all the necessary fields.",
							"Message", 3000, 1);
				} else
					AppConstant.showInternetAlert(activity);
			}
		});
	}

	private CustomMessageView messageView;
}
