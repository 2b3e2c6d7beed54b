package howdy.app.com.howdy.activity;

import howdy.app.com.howdy.helpers.HowdyAppCompatActivity;

/**
 * A screen that the home, event and ticket screens start; its content is not part of this app yet.
 */
public class AddEventActivity extends HowdyAppCompatActivity {
}
