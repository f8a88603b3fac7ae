package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;

/**
 * Stand-in for AndroidX's AppCompatActivity, which no registry here serves: a plain Activity
 * whose result launchers start activities for a result and hand each result to its callback.
 */
public class AppCompatActivity extends Activity {
    private final ArrayList<ActivityResultCallback<ActivityResult>> resultCallbacks =
            new ArrayList<ActivityResultCallback<ActivityResult>>();

    /**
     * Unlike AndroidX, which throws if this is called once the activity is started, this stub
     * registers at any time.
     */
    public final ActivityResultLauncher<Intent> registerForActivityResult(
            ActivityResultContracts.StartActivityForResult contract,
            ActivityResultCallback<ActivityResult> callback) {
        // The callback's index is the request code its results come back with.
        final int requestCode = resultCallbacks.size();
        resultCallbacks.add(callback);
        return new ActivityResultLauncher<Intent>() {
            @Override
            public void launch(Intent input) {
                startActivityForResult(input, requestCode);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 0 && requestCode < resultCallbacks.size())
            resultCallbacks.get(requestCode).onActivityResult(new ActivityResult(resultCode, data));
    }
}
