/*
 * Displays the story text passed in the "result" extra, adds the "amazing" string in front of it,
 * and renders it as HTML. It then turns the same text into a plain copy in mResultText for the
 * journal, email, SMS and Facebook paths, so onCreate must finish before any of those read it. The
 * layout changes with the "screenname" extra: "game" shows the replay and journal buttons, and any
 * other value shows back. A Facebook session saved in shared preferences is restored at start, and
 * every activity result is passed on to the Facebook SDK.
 */
package com.torsalor.mashlite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.torsalor.data.Global;
import com.torsalor.data.Journal;
import com.torsalor.data.JournalEntry;

public class Result extends Activity implements Global {
	private ImageButton mHomeButton;
	private Button mReplayButton;
	private Button mBackButton;
	private Button mJournalButton;
	/**
	 * After onCreate this holds the display text with the italic tags removed and "!!!\n" joined
	 * to "!!! ". All sending and journal text is built from it.
	 */
	private String mResultText = "";
	private Button mEmailButton;
    private Button mSmsButton;
	private TextView txtresult;
	/**
	 * Set to false on each onCreate and set to true by the first journal save, so a second save of
	 * the same story only shows a toast.
	 */
	private boolean mJournalSaved;
	private Facebook mFacebook;
	private boolean mFacebookAuthorized;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);
        
        AdRequest ar = new AdRequest();
        ar.setGender(AdRequest.Gender.FEMALE);
        AdView adView = (AdView)findViewById(R.id.adView);
        if(adView != null){
        	adView.loadAd(ar);
        }
        
        
        mHomeButton = (ImageButton) findViewById(R.id.btnHome);
        mReplayButton = (Button) findViewById(R.id.btnReplay);
        mBackButton = (Button) findViewById(R.id.btnBack);
        txtresult = (TextView) findViewById(R.id.result);
        mJournalButton = (Button) findViewById(R.id.btnaddTojournal);
        mEmailButton = (Button) findViewById(R.id.btnEmail);
        mSmsButton = (Button) findViewById(R.id.btnSms);
        
        // Created before checkFacebookAuthorization, which writes the restored token and expiry
        // into this object.
        mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
        checkFacebookAuthorization();
        
        mJournalSaved = false;
        
        Bundle extras = getIntent().getExtras();        
    	String name = extras.getString("screenname");
        // A missing screenname becomes "", so it takes the non-game layout below instead of
        // throwing on equals.
        if(name == null){
    		name = "";
    	}
    	if(name.equals("game")){
    		mReplayButton.setVisibility(View.VISIBLE);
    		mBackButton.setVisibility(View.GONE);
    		mJournalButton.setVisibility(View.VISIBLE);
    	}
    	else {
    		mJournalButton.setVisibility(View.GONE);
    		mReplayButton.setVisibility(View.GONE);
    		mBackButton.setVisibility(View.VISIBLE);
    	}

        // Get Strings

        mResultText = getIntent().getExtras().getString("result"); 
        mResultText = getResources().getString(R.string.amazing)+"!!!\n"+mResultText;
        txtresult.setText(Html.fromHtml(mResultText));
        
        // Tags are stripped only after setText, so the TextView still shows the italics while the
        // stored copy is plain.
        mResultText = mResultText.replace("<i>", ""); // remove html tags before adding to Journal
        mResultText = mResultText.replace("</i>", "");
        mResultText = mResultText.replace("!!!\n", "!!! "); // "Amazing!!! Tomorrow......." for Journal
        // Starts the first-person rewrite for the journal. formatResultForSending continues it for
        // sharing.
        mResultText = mResultText.replace("will give you", "will give me");

        // Set up event handlers for buttons.

        
        mHomeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { //Home button pops Result activity and any subsequent from the Activity Manager's stack.
                Intent I = new Intent(Result.this, Home.class);
                // CLEAR_TOP reuses an existing Home in the task and removes the activities above
                // it, and finish() also closes this one.
                I.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(I);
                finish();
            }
        });
        
        mReplayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { //Replay button pops current activity from Activity Manager's stack.
            	// Replay and back both return RESULT_CANCELED and close, so the caller decides
            	// what each does.
            	setResult(RESULT_CANCELED);
                finish();
            }
        });
        
        mBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { // back button pops current activity from Activity Manager's stack.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		mJournalButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { // Journal button opens the app's store page.
				String url = "market://details?id=com.torsalor.mash";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
        
        mSmsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				smsResult();				
			}
		});
        
        mEmailButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				emailResult();				
			}
		});
    }
    
    /* (non-Javadoc)
     * Capture back button on Android phones; other keys go on to the superclass.
     * 
     * @see android.app.Activity#onKeyDown(int, android.os.KeyEvent)
     */
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Hardware back behaves like the back and replay buttons: RESULT_CANCELED, then finish.
      if (keyCode  == KeyEvent.KEYCODE_BACK) {
          setResult(RESULT_CANCELED);
          finish();
      	// Go to previous screen, end of this activity.
          return true;
      }
      return super.onKeyDown(keyCode, event);
    }
    
    private String formatResultForSending() {
    	String finalText = mResultText;
    	finalText = finalText.replace("You are", "I am");
    	finalText = finalText.replace("That evening you", "That evening we");
    	finalText = finalText.replace("your next", "my next");
    	finalText = finalText.replace("You and ", "");
    	finalText = finalText.replace("will end up", "and I will end up");
		return finalText;
	}
	
	private void addResultToJournal() {
        
	        if (!mJournalSaved) {
		        // Removes the "Amazing!!! " prefix joined on in onCreate. This works only when the
		        // prefix text matches it exactly; otherwise the entry keeps it.
		        JournalEntry entry = new JournalEntry(mResultText.replaceAll("Amazing!!! ", ""));
		        Journal.addEntry(this, entry);
		        Toast.makeText(this, "Your story was saved to your Journal!", Toast.LENGTH_LONG).show();
		        mJournalSaved = true;
	        }
	        else {
	        	Toast.makeText(this, "You've already saved this story!", Toast.LENGTH_LONG).show();
	        }
    }

	private void checkFacebookAuthorization() {
		SharedPreferences prefs;
		prefs = getSharedPreferences("shared preferences", Activity.MODE_PRIVATE);
		// If no preferences object is returned, the session counts as not authorized and mFacebook
		// keeps no token.
		if (prefs == null) {
			mFacebookAuthorized = false;
		}
		else {
			String token = prefs.getString("facebook token", null);
			long expire = prefs.getLong("facebook expiration", -1);

			// The session is restored only when both values were stored. A missing expiry reads as
			// the -1 default, and then authorization stays false.
			if (token != null && expire != -1) {
		         mFacebook.setAccessToken(token);
		         mFacebook.setAccessExpires(expire);
		         // Authorization then rests on the SDK's own check of the restored token and
		         // expiry.
		         mFacebookAuthorized = mFacebook.isSessionValid();
			}
			else {
				mFacebookAuthorized = false;
			}
		}
	}

	
	private void showFacebookDialog() {
		// The Facebook post, like the SMS, adds the site line after the first-person text.
		String finalText = formatResultForSending() + "\nwww.TorsaLor.com";
		Bundle parameters = new Bundle();
		parameters.putString("message", finalText);
		// Opens the SDK's "feed" dialog with the text as "message". Success and both error kinds
		// each show a toast, while cancel is only logged.
		mFacebook.dialog(Result.this, "feed", parameters, new Facebook.DialogListener() {
		    public void onComplete(Bundle values) {
		    	Toast.makeText(Result.this, R.string.facebook_post_successful, Toast.LENGTH_LONG).show();
		    	Log.v("Mash", "post successful");
		    }
		    public void onFacebookError(FacebookError e) {
		    	Log.e("Mash", "onFacebookError():", e);
		    	Toast.makeText(Result.this, e.getMessage(), Toast.LENGTH_LONG).show();
		    }
		    public void onError(DialogError e) {
		    	Log.e("Mash", "onError():", e);
		    	Toast.makeText(Result.this, e.getMessage(), Toast.LENGTH_LONG).show();
		    }
		    public void onCancel() {
		    	Log.v("Mash", "onCancel()");
		    }
		});
		
	}
	
	private void emailResult() {
		// Result
		String finalResult = formatResultForSending();

		// Create the new Intent using the 'Send' action.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

		// Set the MIME type
		emailIntent.setType("plain/text");

		// Add the recipients,
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
		// and the subject
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.my_mash_story));
		
		// Email ends with the get_the_app string instead of the site line used by SMS and
		// Facebook.
		finalResult += "\n\n" +  getResources().getString(R.string.get_the_app);

		// Add the message,
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, finalResult);

		// Start the email.
		startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), 7);
	}
	
// note that sms is slightly different than the set formatResultForSending()
	private void smsResult() {
		String finalResult = formatResultForSending();

		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		// "sms_body" is the extra the messaging app reads to prefill the message. The user still
		// picks the recipient and sends.
		sendIntent.putExtra("sms_body", finalResult + "\nwww.TorsaLor.com");
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivity(sendIntent);
	}
	

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the email chooser's request code 7, is passed to the Facebook
        // SDK. The SDK needs this to finish a login flow it started.
        mFacebook.authorizeCallback(requestCode, resultCode, data);
	}
}
