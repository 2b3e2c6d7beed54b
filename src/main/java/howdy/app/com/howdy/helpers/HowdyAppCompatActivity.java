package howdy.app.com.howdy.helpers;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's activities.
 */
public class HowdyAppCompatActivity extends AppCompatActivity {
}
