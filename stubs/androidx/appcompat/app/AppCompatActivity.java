package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.a_2;
import androidx.activity.result.b_2;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;

/**
 * Stand-in for AndroidX's AppCompatActivity, which no registry here serves: a plain Activity
 * whose result launchers start activities for a result and hand each result to its callback.
 */
public class AppCompatActivity extends Activity {
    private final ArrayList<b_2> resultCallbacks = new ArrayList<b_2>();

    public final ActivityResultLauncher<Intent> registerForActivityResult(
            ActivityResultContracts.StartActivityForResult contract, b_2 callback) {
        // The callback's index is the request code its results come back with.
        final int requestCode = resultCallbacks.size();
        resultCallbacks.add(callback);
        return new ActivityResultLauncher<Intent>() {
            @Override
            public void a(Intent input, Bundle options) {
                startActivityForResult(input, requestCode, options);
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 0 && requestCode < resultCallbacks.size())
            resultCallbacks.get(requestCode).a(new a_2(resultCode, data));
    }
}
