package net.fenvaro.android.xmlparser.feedback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import photo.gallery.editor.R;

/**
 * The feedback page: the user writes a message and sends it with the device's mail app. The
 * "ui_mode" extra is 2 under the dark theme and 1 otherwise.
 */
public class FeedbackActivity extends AppCompatActivity {
    public static final int launchFlags = 0;
    public static final int FLAGS = 0;
    /** The wait dialog shown while a feedback is sent; its result (ViewDataObserver) closes it. */
    public android.app.Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getIntExtra("ui_mode", 1) == 2) {
            setTheme(R.style.CGallery_Home_Dark);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        EditText input = findViewById(R.id.feedback_input);
        findViewById(R.id.feedback_back).setOnClickListener(v -> finish());
        findViewById(R.id.feedback_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
            intent.putExtra(Intent.EXTRA_TEXT, text);
            try {
                startActivity(intent);
                finish();
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.feedback_no_mail_app, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
