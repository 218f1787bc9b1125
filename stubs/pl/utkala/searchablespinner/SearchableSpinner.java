/* Stand-in for utkala's SearchableSpinner (com.github.DonMat:searchablespinner, not served here):
   the app only fills it with an adapter and reads the selected item, so it is a plain spinner
   without the search dialog. */
package pl.utkala.searchablespinner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class SearchableSpinner extends AppCompatSpinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
