package howdy.app.com.howdy.fragments;

import androidx.fragment.app.Fragment;

/**
 * A screen that the home tiles and the bottom navigation open; its content is not part of this app
 * yet.
 */
public class TopicJobFragment extends Fragment {
}
