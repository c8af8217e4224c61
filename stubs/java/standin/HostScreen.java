package standin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the screens that other apps on the device (market, game center, instant platform)
 * open for this app: it shows the page or route it was opened with.
 */
public class HostScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setText(String.valueOf(getIntent().getData()));
        setContentView(page);
    }
}
