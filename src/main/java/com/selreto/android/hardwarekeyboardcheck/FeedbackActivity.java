package com.selreto.android.hardwarekeyboardcheck;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Feedback screen whose message is handed to an e-mail app, addressed to feedback_email.
 */
public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    EditText mMessage;
    Button mSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mMessage = findViewById(R.id.feedback_message);

        mSend = findViewById(R.id.feedback_send);
        mSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String message = mMessage.getText().toString();

        if (message.trim().isEmpty()) {
            Toast.makeText(FeedbackActivity.this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
        intent.putExtra(Intent.EXTRA_TEXT, message);

        // Starting the intent throws when no e-mail app can take it, and a short toast is shown
        // instead.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(FeedbackActivity.this, R.string.feedback_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
