/*
 * Stores the batch's data in the arguments, which outlive recreation of the fragment, and builds a
 * single TextView from them when the view is made.
 */
package howdy.app.com.howdy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * One page of a batch: its title, description and a "day : times" line per day it meets.
 */
public class BatchFragment extends Fragment {

    /**
     * days and times are parallel lists: times.get(i) holds the hours for days.get(i), so times
     * needs at least as many entries as days.
     */
    public static BatchFragment newInstance(ArrayList<String> times, ArrayList<String> days, String title, String description) {
        BatchFragment fragment = new BatchFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("times", times);
        args.putStringArrayList("days", days);
        args.putString("title", title);
        args.putString("description", description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The arguments come from newInstance; a null title makes the StringBuilder constructor
        // throw.
        StringBuilder text = new StringBuilder(args.getString("title")).append('\n').append(args.getString("description"));
        ArrayList<String> times = args.getStringArrayList("times");
        ArrayList<String> days = args.getStringArrayList("days");
        // days[i] already ends in " : ", e.g. "Sunday : " + " 10:00 ,  12:00 ".
        for (int i = 0; i < days.size(); i++) {
            text.append('\n').append(days.get(i)).append(times.get(i));
        }
        // Built in code, with no layout file.
        TextView view = new TextView(getActivity());
        view.setPadding(32, 32, 32, 32);
        view.setText(text);
        return view;
    }
}
