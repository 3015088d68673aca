/*
 * Collects a name, phone number and message from text fields and passes them to a mail app as a
 * send intent with a fixed recipient and a subject from resources. The toolbar's up arrow simply
 * runs the normal back behaviour, which closes the screen.
 */
package com.evvanor.inoorolive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.radioactivate.airplay.inooroke.R;

import java.util.Objects;

public class XFeedBackActivity extends AppCompatActivity {

    EditText nameEditText;
    EditText phoneEditText;
    EditText messageEditText;
    Button sendButton;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_page);

        Toolbar toolbar = findViewById(R.id.toolbar_feed);
        setSupportActionBar(toolbar);
        setTitle("Send FeedBack");
        ActionBar supportActionBar = getSupportActionBar();
        // Fails at once with a NullPointerException if no support action bar was installed,
        // instead of failing on the next line.
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        nameEditText = findViewById(R.id.et_name);
        phoneEditText = findViewById(R.id.et_phone);
        EditText emailEditText = findViewById(R.id.et_email);
        messageEditText = findViewById(R.id.et_msg);

        sendButton = findViewById(R.id.send_mail);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subject = getString(R.string.Email_subject);
                // The message comes first, then the name in brackets, then the phone number. For
                // example, message "Hi", name "X" and phone "07" give "Hi (My Name is X) My Phone
                // Number is 07".
                String message = messageEditText.getText().toString()+ " (" + "My Name is " + nameEditText.getText() + ") " + "My Phone Number is " + phoneEditText.getText().toString();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@radio.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                intent.setType("text/html"); // setting type to html
                // Restricting the intent to this package means the chooser offers only that app's
                // handlers for the send action.
                intent.setPackage("com.google.android.gm");
                startActivity(Intent.createChooser(intent, "Send mail"));


            }
        });


    }
}
