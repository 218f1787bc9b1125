/*
 * Lets the user pick one of five player seek times (7, 15, 30, 45 or 60), stored through
 * SettingsSession under "seek_time". onCreateView binds the rows, shows the check mark for the
 * stored value, and gives each row a click handler. Each handler moves the single visible check to
 * its own row and calls saveSeekTime. saveSeekTime writes the value and then presses back, so
 * picking a row also closes the screen. Fonts are applied later in onActivityCreated, and the host
 * context must implement SettingsListener.
 */
package com.zentalor.android.bottom_navigation.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.preferences.SettingsSession;

import java.util.HashMap;

public class PlayerSettingFragment extends Fragment {

    private SettingsSession settingsStore;
    /**
     * Holds the last tapped value; it stays empty until a row is tapped.
     */
    private String selectedSeek="";

    private TextView seekText;
    private TextView text7;
    private TextView text15;
    private TextView text30;
    private TextView text45;
    private TextView text60;

    private ImageView check7;
    private ImageView check15;
    private ImageView check30;
    private ImageView check45;
    private ImageView check60;

    private LinearLayout row7;
    private LinearLayout row15;
    private LinearLayout row30;
    private LinearLayout row45;
    private LinearLayout row60;

    private FontHelper viewUtils;

    private SettingsListener callback;

    public PlayerSettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    /**
     * Every check starts INVISIBLE, so afterwards only the stored or tapped value shows one.
     */
    private void bindViews(View view) {

        seekText = view.findViewById(R.id.txt_seek);
        text7 = view.findViewById(R.id.txt_7);
        text15 = view.findViewById(R.id.txt_15);
        text30 = view.findViewById(R.id.txt_30);
        text45 = view.findViewById(R.id.txt_45);
        text60 = view.findViewById(R.id.txt_60);

        check7 = view.findViewById(R.id.imgV_7);
        check15 = view.findViewById(R.id.imgV_15);
        check30 = view.findViewById(R.id.imgV_30);
        check45 = view.findViewById(R.id.imgV_45);
        check60 = view.findViewById(R.id.imgV_60);

        check7.setVisibility(View.INVISIBLE);
        check15.setVisibility(View.INVISIBLE);
        check30.setVisibility(View.INVISIBLE);
        check45.setVisibility(View.INVISIBLE);
        check60.setVisibility(View.INVISIBLE);

        row7 = view.findViewById(R.id.linear_7);
        row15 = view.findViewById(R.id.linear_15);
        row30 = view.findViewById(R.id.linear_30);
        row45 = view.findViewById(R.id.linear_45);
        row60 = view.findViewById(R.id.linear_60);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_setting, container, false);
        bindViews(view);
        viewUtils = new FontHelper(getActivity());
        // Must be built before getSettings is read just below.
        settingsStore = new SettingsSession(getContext());

        HashMap<String, String> settings = settingsStore.getSettings();
        // The settings map must hold a "seek_time" entry, since equals on a null value throws
        // NullPointerException. A value other than the five leaves every check hidden.
        String seekMins = settings.get("seek_time");

        if (seekMins.equals("7")) {
            check7.setVisibility(View.VISIBLE);
        }
        if (seekMins.equals("15")) {
            check15.setVisibility(View.VISIBLE);
        }
        if (seekMins.equals("30")) {
            check30.setVisibility(View.VISIBLE);
        }
        if (seekMins.equals("45")) {
            check45.setVisibility(View.VISIBLE);
        }
        if (seekMins.equals("60")) {
            check60.setVisibility(View.VISIBLE);
        }

        // Each row handler makes exactly one check VISIBLE and the other four INVISIBLE. INVISIBLE
        // keeps their layout space, so the rows do not shift.
        row7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedSeek = "7";
                check7.setVisibility(View.VISIBLE);
                check15.setVisibility(View.INVISIBLE);
                check30.setVisibility(View.INVISIBLE);
                check45.setVisibility(View.INVISIBLE);
                check60.setVisibility(View.INVISIBLE);
                saveSeekTime(selectedSeek);
            }
        });

        row15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedSeek = "15";
                check7.setVisibility(View.INVISIBLE);
                check15.setVisibility(View.VISIBLE);
                check30.setVisibility(View.INVISIBLE);
                check45.setVisibility(View.INVISIBLE);
                check60.setVisibility(View.INVISIBLE);
                saveSeekTime(selectedSeek);
            }
        });

        row30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedSeek = "30";
                check7.setVisibility(View.INVISIBLE);
                check15.setVisibility(View.INVISIBLE);
                check30.setVisibility(View.VISIBLE);
                check45.setVisibility(View.INVISIBLE);
                check60.setVisibility(View.INVISIBLE);
                saveSeekTime(selectedSeek);
            }
        });

        row45.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedSeek = "45";
                check7.setVisibility(View.INVISIBLE);
                check15.setVisibility(View.INVISIBLE);
                check30.setVisibility(View.INVISIBLE);
                check45.setVisibility(View.VISIBLE);
                check60.setVisibility(View.INVISIBLE);
                saveSeekTime(selectedSeek);
            }
        });

        row60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedSeek = "60";
                check7.setVisibility(View.INVISIBLE);
                check15.setVisibility(View.INVISIBLE);
                check30.setVisibility(View.INVISIBLE);
                check45.setVisibility(View.INVISIBLE);
                check60.setVisibility(View.VISIBLE);
                saveSeekTime(selectedSeek);
            }
        });

        return view;
    }

    /**
     * Saves first and then calls onBackPressed on the host, so the fragment must still be
     * attached; getActivity would be null otherwise.
     */
    private void saveSeekTime(String selectedSeek) {

        settingsStore.setSeekTime(selectedSeek);
        getActivity().onBackPressed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so viewUtils and the text views are already set.
        super.onActivityCreated(savedInstanceState);

        viewUtils.applySemiBoldFont(seekText);
        viewUtils.applySansRegularFont(text7);
        viewUtils.applySansRegularFont(text15);
        viewUtils.applySansRegularFont(text30);
        viewUtils.applySansRegularFont(text45);
        viewUtils.applySansRegularFont(text60);
    }

    /**
     * A host context that does not implement SettingsListener makes attach throw a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SettingsListener) {
            callback = (SettingsListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * Declares no methods; onAttach only checks that the host implements it.
     */
    public interface SettingsListener {

    }
}
