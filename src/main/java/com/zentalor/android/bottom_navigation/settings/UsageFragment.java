/*
 * Shows one of two download-usage settings panels, picked by the "usage" argument. With "0" it
 * shows the stored download size and a clean-up button. With "1" it shows a list of auto-cleanup
 * choices (off, 1, 2, 3, 5, 10 episodes) with a check mark on the stored one. Tapping a choice
 * saves it through SettingsSession.setAutoCleanup and leaves the screen by a back press. The
 * clean-up button is wired in onActivityCreated and opens a confirmation dialog. On "Yes" the
 * dialog deletes per-record PNG images and the download folder's entries, clears the download
 * store, resets the stored size and closes the host activity.
 */
package com.zentalor.android.bottom_navigation.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.DownloadEpisode;
import com.zentalor.android.database.DownloadedShow;
import com.zentalor.android.database.EpisodeRecord;
import com.zentalor.android.preferences.SettingsSession;
import com.zentalor.android.preferences.UserSession;

import java.io.File;
import java.util.List;

public class UsageFragment extends Fragment implements View.OnClickListener
{
	private OnFragmentInteractionListener listener;

	private AppHelper toaster;

	private SettingsSession preferences;

	private FontHelper themer;

	/**
	 * Labels for both panels; megabytesText holds the download size text in the "0" panel.
	 */
	private TextView usageSizeText, usageAutoText, offText, oneEpisodeText, twoEpisodeText, threeEpisodeText, fiveEpisodeText, tenEpisodeText, megabytesText;

	/**
	 * Check marks for the auto-cleanup rows; the code keeps at most one of them visible at a time.
	 */
	private ImageView offCheck, oneEpisodeCheck, twoEpisodeCheck, threeEpisodeCheck, fiveEpisodeCheck, tenEpisodeCheck;

	private LinearLayout usageSizeLayout, usageAutoLayout, offLayout, oneEpisodeLayout, twoEpisodeLayout,
			threeEpisodeLayout, fiveEpisodeLayout, tenEpisodeLayout;

	private Button cleanUpButton;

	private DatabaseHelper downloadStore;

	/**
	 * Current auto-cleanup value as a string ("0", "1", "2", "3", "5" or "10"). It stays "" until
	 * onCreateView reads the preference or a row is tapped.
	 */
	private String selectedOption = "";

	public UsageFragment()
	{

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			getArguments().getString("param1");
			getArguments().getString("param2");
		}
	}

	/**
	 * Looks up every widget in the inflated layout. It must run before any field below is used,
	 * which is why onCreateView calls it straight after inflating.
	 */
	private void bindViews(View view)
	{
		usageSizeText = view.findViewById(R.id.txt_usageSize);
		usageAutoText = view.findViewById(R.id.txt_usageAuto);
		offText = view.findViewById(R.id.txt_off);
		oneEpisodeText = view.findViewById(R.id.txt_1Epi);
		twoEpisodeText = view.findViewById(R.id.txt_2Epi);
		threeEpisodeText = view.findViewById(R.id.txt_3Epi);
		fiveEpisodeText = view.findViewById(R.id.txt_5Epi);
		tenEpisodeText = view.findViewById(R.id.txt_10Epi);
		megabytesText = view.findViewById(R.id.txt_mb);

		offCheck = view.findViewById(R.id.imgV_off);
		oneEpisodeCheck = view.findViewById(R.id.imgV_1Epi);
		twoEpisodeCheck = view.findViewById(R.id.imgV_2Epi);
		threeEpisodeCheck = view.findViewById(R.id.imgV_3Epi);
		fiveEpisodeCheck = view.findViewById(R.id.imgV_5Epi);
		tenEpisodeCheck = view.findViewById(R.id.imgV_10Epi);

		usageSizeLayout = view.findViewById(R.id.linear_usageSize);
		usageAutoLayout = view.findViewById(R.id.linear_usageAuto);
		offLayout = view.findViewById(R.id.linear_off);
		oneEpisodeLayout = view.findViewById(R.id.linear_1Epi);
		twoEpisodeLayout = view.findViewById(R.id.linear_2Epi);
		threeEpisodeLayout = view.findViewById(R.id.linear_3Epi);
		fiveEpisodeLayout = view.findViewById(R.id.linear_5Epi);
		tenEpisodeLayout = view.findViewById(R.id.linear_10Epi);

		cleanUpButton = view.findViewById(R.id.btn_cleanUp);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v;

		v = inflater.inflate(R.layout.fragment_usage, container, false);

		bindViews(v);

		// themer is kept in a field because onActivityCreated uses it later to style the views
		// bound here.
		themer = new FontHelper(getActivity());

		ZentalorApi apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);

		UserSession user = new UserSession(getContext());
		// preferences is shared by the initial panel setup, the row click handlers and the
		// clean-up dialog.
		preferences = new SettingsSession(getContext());

		// downloadStore is read and cleared only by the clean-up dialog.
		downloadStore = new DatabaseHelper(getActivity());

		toaster = new AppHelper(getActivity());

		Bundle arguments = getArguments();

		// Without arguments neither branch runs, so both panels keep the visibility set in the
		// layout.
		if (arguments != null)
		{
			String usage = arguments.getString("usage");
			assert usage != null;
			// Panel "0" is the size view: it hides the choice list and shows the size text and the
			// clean-up button.
			if (usage.equals("0"))
			{
				usageAutoLayout.setVisibility(View.GONE);
				usageSizeLayout.setVisibility(View.VISIBLE);
				cleanUpButton.setVisibility(View.VISIBLE);
				// The stored "size_download" string is shown as it is, with no unit conversion.
				// The clean-up dialog later writes "0 MB" through setSizeDownload.
				String s = preferences.getSettings().get("size_download");
				megabytesText.setText(s);
			}
			else if (usage.equals("1"))
			{
				// Panel "1" is the auto-cleanup chooser, so the clean-up button is hidden here.
				usageAutoLayout.setVisibility(View.VISIBLE);
				usageSizeLayout.setVisibility(View.GONE);
				cleanUpButton.setVisibility(View.GONE);

				// Selects the row to mark. For example, a stored "5" makes the switch below show
				// only fiveEpisodeCheck.
				selectedOption = preferences.getSettings().get("auto_cleanup");

				// All checks are hidden first, so a stored value that matches none of the cases
				// leaves every row unmarked.
				offCheck.setVisibility(View.INVISIBLE);
				oneEpisodeCheck.setVisibility(View.INVISIBLE);
				twoEpisodeCheck.setVisibility(View.INVISIBLE);
				threeEpisodeCheck.setVisibility(View.INVISIBLE);
				fiveEpisodeCheck.setVisibility(View.INVISIBLE);
				tenEpisodeCheck.setVisibility(View.INVISIBLE);

				// Each case shows the one check for its value. Only the six listed strings have
				// rows; any other value falls through with no match.
				switch (selectedOption)
				{
					case "0":

						offCheck.setVisibility(View.VISIBLE);
						oneEpisodeCheck.setVisibility(View.INVISIBLE);
						twoEpisodeCheck.setVisibility(View.INVISIBLE);
						threeEpisodeCheck.setVisibility(View.INVISIBLE);
						fiveEpisodeCheck.setVisibility(View.INVISIBLE);
						tenEpisodeCheck.setVisibility(View.INVISIBLE);

						break;

					case "1":

						offCheck.setVisibility(View.INVISIBLE);
						oneEpisodeCheck.setVisibility(View.VISIBLE);
						twoEpisodeCheck.setVisibility(View.INVISIBLE);
						threeEpisodeCheck.setVisibility(View.INVISIBLE);
						fiveEpisodeCheck.setVisibility(View.INVISIBLE);
						tenEpisodeCheck.setVisibility(View.INVISIBLE);

						break;

					case "2":

						offCheck.setVisibility(View.INVISIBLE);
						oneEpisodeCheck.setVisibility(View.INVISIBLE);
						twoEpisodeCheck.setVisibility(View.VISIBLE);
						threeEpisodeCheck.setVisibility(View.INVISIBLE);
						fiveEpisodeCheck.setVisibility(View.INVISIBLE);
						tenEpisodeCheck.setVisibility(View.INVISIBLE);

						break;

					case "3":

						offCheck.setVisibility(View.INVISIBLE);
						oneEpisodeCheck.setVisibility(View.INVISIBLE);
						twoEpisodeCheck.setVisibility(View.INVISIBLE);
						threeEpisodeCheck.setVisibility(View.VISIBLE);
						fiveEpisodeCheck.setVisibility(View.INVISIBLE);
						tenEpisodeCheck.setVisibility(View.INVISIBLE);

						break;

					case "5":

						offCheck.setVisibility(View.INVISIBLE);
						oneEpisodeCheck.setVisibility(View.INVISIBLE);
						twoEpisodeCheck.setVisibility(View.INVISIBLE);
						threeEpisodeCheck.setVisibility(View.INVISIBLE);
						fiveEpisodeCheck.setVisibility(View.VISIBLE);
						tenEpisodeCheck.setVisibility(View.INVISIBLE);

						break;

					case "10":

						offCheck.setVisibility(View.INVISIBLE);
						oneEpisodeCheck.setVisibility(View.INVISIBLE);
						twoEpisodeCheck.setVisibility(View.INVISIBLE);
						threeEpisodeCheck.setVisibility(View.INVISIBLE);
						fiveEpisodeCheck.setVisibility(View.INVISIBLE);
						tenEpisodeCheck.setVisibility(View.VISIBLE);

						break;
				}
			}
		}

		offLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each row handler follows the same order. It writes its value to the field, saves
				// it with setAutoCleanup at once, moves the check to its own row and then presses
				// back. Because the value is saved before the screen closes, the choice persists
				// even though the fragment is dismissed.
				selectedOption = "0";

				preferences.setAutoCleanup(selectedOption);

				offCheck.setVisibility(View.VISIBLE);
				oneEpisodeCheck.setVisibility(View.INVISIBLE);
				twoEpisodeCheck.setVisibility(View.INVISIBLE);
				threeEpisodeCheck.setVisibility(View.INVISIBLE);
				fiveEpisodeCheck.setVisibility(View.INVISIBLE);
				tenEpisodeCheck.setVisibility(View.INVISIBLE);

				// Leaves the screen straight after saving, so the check update above is seen only
				// briefly, if at all.
				getActivity().onBackPressed();
			}
		});

		oneEpisodeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The "1 episode" row; same order as the "off" row, with value "1".
				selectedOption = "1";

				preferences.setAutoCleanup(selectedOption);

				offCheck.setVisibility(View.INVISIBLE);
				oneEpisodeCheck.setVisibility(View.VISIBLE);
				twoEpisodeCheck.setVisibility(View.INVISIBLE);
				threeEpisodeCheck.setVisibility(View.INVISIBLE);
				fiveEpisodeCheck.setVisibility(View.INVISIBLE);
				tenEpisodeCheck.setVisibility(View.INVISIBLE);

				getActivity().onBackPressed();
			}
		});

		twoEpisodeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The "2 episodes" row, value "2".
				selectedOption = "2";

				preferences.setAutoCleanup(selectedOption);

				offCheck.setVisibility(View.INVISIBLE);
				oneEpisodeCheck.setVisibility(View.INVISIBLE);
				twoEpisodeCheck.setVisibility(View.VISIBLE);
				threeEpisodeCheck.setVisibility(View.INVISIBLE);
				fiveEpisodeCheck.setVisibility(View.INVISIBLE);
				tenEpisodeCheck.setVisibility(View.INVISIBLE);

				getActivity().onBackPressed();
			}
		});

		threeEpisodeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The "3 episodes" row, value "3".
				selectedOption = "3";

				preferences.setAutoCleanup(selectedOption);

				offCheck.setVisibility(View.INVISIBLE);
				oneEpisodeCheck.setVisibility(View.INVISIBLE);
				twoEpisodeCheck.setVisibility(View.INVISIBLE);
				threeEpisodeCheck.setVisibility(View.VISIBLE);
				fiveEpisodeCheck.setVisibility(View.INVISIBLE);
				tenEpisodeCheck.setVisibility(View.INVISIBLE);

				getActivity().onBackPressed();
			}
		});

		fiveEpisodeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The "5 episodes" row, value "5". No row exists for 4.
				selectedOption = "5";

				preferences.setAutoCleanup(selectedOption);

				offCheck.setVisibility(View.INVISIBLE);
				oneEpisodeCheck.setVisibility(View.INVISIBLE);
				twoEpisodeCheck.setVisibility(View.INVISIBLE);
				threeEpisodeCheck.setVisibility(View.INVISIBLE);
				fiveEpisodeCheck.setVisibility(View.VISIBLE);
				tenEpisodeCheck.setVisibility(View.INVISIBLE);

				getActivity().onBackPressed();
			}
		});

		tenEpisodeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The "10 episodes" row, value "10".
				selectedOption = "10";

				preferences.setAutoCleanup(selectedOption);

				offCheck.setVisibility(View.INVISIBLE);
				oneEpisodeCheck.setVisibility(View.INVISIBLE);
				twoEpisodeCheck.setVisibility(View.INVISIBLE);
				threeEpisodeCheck.setVisibility(View.INVISIBLE);
				fiveEpisodeCheck.setVisibility(View.INVISIBLE);
				tenEpisodeCheck.setVisibility(View.VISIBLE);

				getActivity().onBackPressed();
			}
		});

		return v;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// The host must implement OnFragmentInteractionListener; any other context makes attaching
		// throw a RuntimeException with the context's text in the message.
		if (context instanceof OnFragmentInteractionListener)
		{
			listener = (OnFragmentInteractionListener) context;
		}
		else
		{
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		// Fonts are applied here rather than in onCreateView. This relies on onCreateView having
		// already bound the views and created themer.
		super.onActivityCreated(savedInstanceState);

		themer.applySemiBoldFont(usageAutoText);
		themer.applySemiBoldFont(usageAutoLayout);

		themer.applySemiBoldFont(usageSizeText);

		themer.applySansRegularFont(offText);

		themer.applySansRegularFont(oneEpisodeText);

		themer.applySansRegularFont(twoEpisodeText);

		themer.applySansRegularFont(threeEpisodeText);

		themer.applySansRegularFont(fiveEpisodeText);

		themer.applySansRegularFont(tenEpisodeText);

		themer.applySansRegularFont(megabytesText);

		themer.applySemiBoldFont(cleanUpButton);

		// The fragment is the button's listener, so taps arrive in onClick(View) below.
		cleanUpButton.setOnClickListener(this);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// The reference to the host is dropped so the detached fragment no longer holds it.
		listener = null;
	}

	@Override
	public void onClick(View v)
	{
		// Only the clean-up button is handled here; any other view id does nothing.
		switch (v.getId())
		{
			case R.id.btn_cleanUp:

				showCleanUpDialog();

				break;
		}
	}

	private void showCleanUpDialog()
	{
		// The confirmation dialog. "No" just dismisses it, while "Yes" runs the whole deletion
		// sequence inside one try block.
		new AlertDialog.Builder(getActivity(), R.style.MyDialogStyle)
				.setTitle("Confirmation")
				.setMessage("Are you sure you want to Delete Downloaded Files?")

				// Specifying a listener allows you to take an action before dismissing the dialog.
				// The dialog is automatically dismissed when a dialog button is clicked.
				.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

						try
						{
							// For each downloaded episode, its image is looked up as
							// "<imageName>.png" in the app's private files directory. For example,
							// the image name "ep42" gives files/ep42.png. Missing files are
							// skipped, and a message is logged only when a delete succeeds.
							List<DownloadEpisode> records = downloadStore.getDownloads();
							if (records.size() != 0)
							{
								for (DownloadEpisode each : records)
								{
									File dir = getActivity().getFileStreamPath(each.getImageName() + ".png");
									if (dir.exists())
									{
										if (dir.delete())
										{
											Log.d("downloads", each.getImageName() + ".png deleted");
										}
									}
								}
							}

							// Queued episodes' images are removed the same way, under the log tag
							// "downloads1".
							List<EpisodeRecord> records1 = downloadStore.getQueueEpisodes();
							if (records1.size() != 0)
							{
								for (EpisodeRecord each : records1)
								{
									File dir = getActivity().getFileStreamPath(each.getImageName() + ".png");
									if (dir.exists())
									{
										if (dir.delete())
										{
											Log.d("downloads1", each.getImageName() + ".png deleted");
										}
									}
								}
							}

							// Downloaded shows' images are removed the same way, under the log tag
							// "downloads2".
							List<DownloadedShow> records2 = downloadStore.getShows();
							if (records2.size() != 0)
							{
								for (DownloadedShow each : records2)
								{
									File dir = getActivity().getFileStreamPath(each.getImageName() + ".png");
									if (dir.exists())
									{
										if (dir.delete())
										{
											Log.d("downloads2", each.getImageName() + ".png deleted");
										}
									}
								}
							}

							// The image file names come from the stored records, so the store is
							// cleared only after the three loops above have read them.
							downloadStore.clearDownloads();

							// The on-screen size is reset before the folder is emptied. If a later
							// step throws, the text already reads "0 MB".
							megabytesText.setText("0 MB");

							// now delete all files in the download folder
							File dir = new File(getActivity().getFilesDir() + "/ZentalorDownload");
							// Only the entries directly inside ZentalorDownload are removed.
							// File.delete does not remove a directory that still has contents, so
							// such a subfolder stays.
							if (dir.isDirectory())
							{
								// Each name returned by list() is relative, so it is joined to dir
								// to build the path for the delete.
								for (String child : dir.list())
								{
									new File(dir, child).delete();
								}
							}

							// Saves the reset size, so the "0" panel shows "0 MB" the next time it
							// opens.
							preferences.setSizeDownload("0 MB");

							toaster.showToast("Files Deleted");

							// The main activity's download list is refreshed only when getInstance
							// returns a live instance; otherwise this step is skipped.
							if (Activity_Main.getInstance() != null)
							{
								Activity_Main.getInstance().refreshDownloads();
							}

							// Closes the host activity once the deletion finishes, rather than
							// popping only this fragment.
							getActivity().finish();

						}

						catch (Exception e)
						{
							// Any exception ends the sequence where it occurred; deletions already
							// done are not rolled back, and the user sees a retry message.
							toaster.showToast("Something went wrong..Try Again Later");
						}
					}
				})

				.setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				})
				.setIcon(android.R.drawable.ic_dialog_info)
				.show();
	}

	/**
	 * Has no methods; it serves only as the type the host must implement, checked in onAttach.
	 */
	public interface OnFragmentInteractionListener
	{

	}
}
