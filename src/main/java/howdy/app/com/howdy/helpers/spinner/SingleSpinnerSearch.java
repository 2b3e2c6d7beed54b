package howdy.app.com.howdy.helpers.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A single-choice spinner of the search dialog.
 */
public class SingleSpinnerSearch extends Spinner {

    public SingleSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
