package com.torsalor.mashlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.torsalor.data.Answer;
import com.torsalor.data.Global;
import com.torsalor.data.Question;
import com.torsalor.data.QuestionManager;

import java.util.Random;

/** The Play class walks the user through the selected questions.
 *  The user inputs values by text entry, by clicking on the image buttons next to the text
 *  boxes to pick from the question's list of answers, or by letting the dice (or the boy/girl
 *  buttons) choose random answers. <br/><br/>
 *
 *  The list of questions which should be asked is obtained via a static variable in the
 *  QuestionManager class called SelectedQuestions.
 * */

public class Play extends Activity implements Global{
	
	/**
	 * Kept in step with mQuestionIndex by the Back and Continue handlers, which update both before
	 * displayQuestion reads them.
	 */
	private Question mCurrentQuestion;
	private int mQuestionIndex=0;  // the index into SelectedQuestions

    private TextView mTitleText;
    /**
     * The four text fields, their picker buttons and the answer arrays all share indexes 0 to 3,
     * so every question here is handled as having exactly four answers.
     */
    private EditText[] mTextFields;
    private ImageButton[] mFieldButtons;
    private Button mBackButton;
    private ImageButton mBoyButton;
	private ImageButton mGirlButton;
	private ImageButton mDiceButton;
    private Button mContinueButton;

    private AlertDialog mCalculationDialog;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play);

        AdRequest ar = new AdRequest();
        ar.setGender(AdRequest.Gender.FEMALE);
        AdView adView = (AdView)findViewById(R.id.adView);
        if(adView != null){
        	adView.loadAd(ar);
        }
        
        // Pan the window instead of resizing it when the soft keyboard is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Set all fields and buttons.
        mTextFields = new EditText[4];
        mTextFields[0] = (EditText) findViewById(R.id.edtans1);
        mTextFields[1] = (EditText) findViewById(R.id.edtans2);
        mTextFields[2] = (EditText) findViewById(R.id.edtans3);
        mTextFields[3] = (EditText) findViewById(R.id.edtans4);
        
        mFieldButtons = new ImageButton[4];
        mFieldButtons[0] = (ImageButton) findViewById(R.id.imgCont1);
        mFieldButtons[1] = (ImageButton) findViewById(R.id.imgCont2);
        mFieldButtons[2] = (ImageButton) findViewById(R.id.imgCont3);
        mFieldButtons[3] = (ImageButton) findViewById(R.id.imgCont4);
        
        mBackButton = (Button) findViewById(R.id.btnBack);

        mTitleText = (TextView) findViewById(R.id.topbar_title);
        
        mBoyButton = (ImageButton) findViewById(R.id.imgBoy);
        mGirlButton = (ImageButton) findViewById(R.id.imgGirl);
        mDiceButton = (ImageButton) findViewById(R.id.imgDice);
        mContinueButton = (Button) findViewById(R.id.btnContinue);
        
        Bundle extras = getIntent().getExtras();        
    	extras.getString("screenname");
    	    	        
        // Get the first of the selected questions
        // This throws if SelectedQuestions is empty, so at least one question must be selected
        // before this activity starts.
        mCurrentQuestion = QuestionManager.SelectedQuestions.get(0);
        
        displayQuestion();
        mBackButton.setVisibility(View.VISIBLE);
                
                
        for (int i = 0; i < mFieldButtons.length; ++i) {
        	final int index = i;
            // Each listener captures its own final copy of the index. Request codes 1 to 4 map
            // back to fields 0 to 3 in onActivityResult.
            mFieldButtons[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View V) {
                    showAnswerList(index + 1);
                }
            });
        }
        
        mGirlButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {  // Girl button updates the text fields.
                Question Q = QuestionManager.getQuestionByKey("marry");
                if (Q == null) {
                    Log.e("Mash", "Absurd error, could not retrieve question with key 'marry'");
                }
                else {
                	// The Marry question's answer pool is replaced before drawing, so the random
                	// names come from the girl list. usingBoyList records which list is now in
                	// place.
                	Q.setPossibleAnswers(QuestionManager.AllGirls);  // Important: add the list the Marry question!
                	// Also set the boolean that tells us not to use the boy list
                	QuestionManager.usingBoyList = false;
                    // The returned array must hold at least four answers, because all four fields
                    // are filled from it.
                    Answer[] randNames = Q.chooseAndAssignRandomAnswers();
                	mTextFields[0].setText(randNames[0].getText());
                	mTextFields[1].setText(randNames[1].getText());
                	mTextFields[2].setText(randNames[2].getText());
                	mTextFields[3].setText(randNames[3].getText());
                	mTextFields[0].requestFocus();
            		mTextFields[0].setSelection(mTextFields[0].getText().toString().length());  // Make cursor appear at end of text field.
                }
            }
        });

        mContinueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {  // Continue button proceeds to next question
                nextQuestion();
            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// At the first question, Back leaves this screen instead of stepping further back.
            	if (mQuestionIndex > 0){  // step back to the previous question
                	mQuestionIndex-=1;
                	mCurrentQuestion = QuestionManager.SelectedQuestions.get(mQuestionIndex);
                	displayQuestion();
            	}
            	else{
            		finish();	
            	}
            }
        });

        mBoyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {  // Boy button updates the text fields
                Question Q = QuestionManager.getQuestionByKey("marry");
                if (Q == null) {
                    Log.e("Mash", "Absurd error, could not retrieve question with key 'marry'");
                }
                else {
                	// The pool is swapped to the boy list before drawing. The flag is set to
                	// match, mirroring the Girl button.
                	Q.setPossibleAnswers(QuestionManager.AllBoys);  // Important: add the list the Marry question!
                	QuestionManager.usingBoyList=true;  // also set the boolean that tells us to use the boy list
                    Answer[] randNames = Q.chooseAndAssignRandomAnswers();
                	mTextFields[0].setText(randNames[0].getText());
                	mTextFields[1].setText(randNames[1].getText());
                	mTextFields[2].setText(randNames[2].getText());
                	mTextFields[3].setText(randNames[3].getText());
                	mTextFields[0].requestFocus();
            		mTextFields[0].setSelection(mTextFields[0].getText().toString().length());  // Make cursor appear at end of text field.
                }
            }
        });

        mDiceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {  // Dice button presents new answers
            	// Discards the question's current selection and stores a fresh random one. Any
            	// text typed into the fields is overwritten when displayQuestion runs.
            	mCurrentQuestion.chooseAndAssignRandomAnswers();
                displayQuestion();
                mTextFields[0].requestFocus();
        		mTextFields[0].setSelection(mTextFields[0].getText().toString().length());  // Make cursor appear at end of text field.
            }
        });
        
        mTextFields[0].requestFocus();
		mTextFields[0].setSelection(mTextFields[0].getText().toString().length());  // Make cursor appear at end of text field.
        
    }
    
    /* (non-Javadoc)
     * Capture back button on Android phones.
     * 
     * @see android.app.Activity#onKeyDown(int, android.os.KeyEvent)
     */
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled = false;
      // The hardware Back key goes through the on-screen Back button, so both behave the same.
      // They step back a question, or finish at the first one.
      if (keyCode  == KeyEvent.KEYCODE_BACK) {
          mBackButton.performClick();
          handled = true;
      }
      if (!handled) {
        handled = super.onKeyDown(keyCode, event);
      }
      return handled;
    }
    
    /** Request codes 1 to 4 return the answer picked for the matching text field
    * in the "name" extra. */
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
        	// Request codes 1 to 4 come from showAnswerList(index + 1), so subtracting one gives
        	// the field index. With RESULT_OK, data must be non-null and carry a "name" extra.
        	if ((requestCode > 0) && (requestCode < 5)) {
        		int field = requestCode-1;
        		if ((field == 0) || (field == 1) || (field == 2) || (field == 3)){
                    mTextFields[field].setText(data.getExtras().getString("name"));        
                    
                    //Requesting focus to the EditText field
                    mTextFields[field].requestFocus();
                    // and making the cursor appear at the end of the text
                    mTextFields[field].setSelection(mTextFields[field].getText().toString().length());        		
        		}
        	}       	
        	else if (requestCode == 5) {
        		mQuestionIndex-=1;
        	}
        }
        else if (resultCode == RESULT_CANCELED) {
        	if (requestCode == 5) {
        		finish();
        	}	
        }
    }


    /** Copies the list of Answers from current question to AnswerListActivity for further editing. */
    private void showAnswerList(int requestCode) {
    	// The answer list goes through a static setter rather than the Intent, so it must be set
    	// before the activity is started.
    	AnswerListActivity.setListData(mCurrentQuestion.getAllAnswers());
    	Intent I = new Intent(Play.this, AnswerListActivity.class);
    	startActivityForResult(I, requestCode);
    }

    private void displayQuestion() {
    	
    	// if this question happens to have boys and girls display type, the dice here should
    	// be hidden.
    	
    	mDiceButton.setVisibility(View.GONE); // first set dice and boy/girls invisible
		mBoyButton.setVisibility(View.GONE);
		mGirlButton.setVisibility(View.GONE);
    
    	// The display type is compared by exact string. Any other value shows the dice instead of
    	// the boy and girl buttons. getDisplayType must not return null.
    	if(mCurrentQuestion.getDisplayType().equals("Boys & Girls")) {
    		mBoyButton.setVisibility(View.VISIBLE);
    		mGirlButton.setVisibility(View.VISIBLE);
    	}
    	else{
    		mDiceButton.setVisibility(View.VISIBLE);
    	}

        // Numbering is 1-based: index 0 shows as "1. " followed by the prompt.
        mTitleText.setText((mQuestionIndex+1) + ". " + mCurrentQuestion.getPrompt());
        
        Answer[] answers = mCurrentQuestion.getSelectedAnswers();
        
        // A question shown for the first time has no selection yet, so random answers are drawn
        // and stored. Returning to it later shows the stored ones.
        if (answers == null) {
            answers = mCurrentQuestion.chooseAndAssignRandomAnswers();
        }

        mTextFields[0].setText(answers[0].getText());
        mTextFields[1].setText(answers[1].getText());
        mTextFields[2].setText(answers[2].getText());
        mTextFields[3].setText(answers[3].getText());
        
    }

    /** Moves on to the next question or shows the calculation choice dialog (called from onClick of continue button). */
    private void nextQuestion() {
    	// Whatever the fields hold, including empty or typed text, becomes the question's
    	// selection. It is saved before moving on, so Back redisplays it.
    	Answer[] selectedAnswers = new Answer[4];
    	selectedAnswers[0] = new Answer(mTextFields[0].getText().toString());
    	selectedAnswers[1] = new Answer(mTextFields[1].getText().toString());
    	selectedAnswers[2] = new Answer(mTextFields[2].getText().toString());
    	selectedAnswers[3] = new Answer(mTextFields[3].getText().toString());
        mCurrentQuestion.setSelectedAnswers(selectedAnswers);

        // On the last question (index size - 1) the index stays put and the calculation dialog
        // opens instead.
        if (mQuestionIndex < QuestionManager.SelectedQuestions.size()-1) {
        	mQuestionIndex+=1;
        	mBackButton.setVisibility(View.VISIBLE);
        	mCurrentQuestion = QuestionManager.SelectedQuestions.get(mQuestionIndex);
        	displayQuestion();
        }
        else {
        		showCalculationDialog();
        }
        mTextFields[0].requestFocus();
		mTextFields[0].setSelection(mTextFields[0].getText().toString().length());  // Make cursor appear at end of text field.
    }

    private void showCalculationDialog() {
        // The dialog is built once and reused. Its buttons start a new activity on every press.
        if (mCalculationDialog != null) {
            mCalculationDialog.show();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("How would you like MASH to calculate your future?");

            builder.setPositiveButton("Let MASH Choose", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //Button displays Games activity.
                    Intent intentgame = new Intent(Play.this, Game.class);
                    Random rand = new Random();
                    int arcCount = rand.nextInt(6)+1;  // choose random int from 1 to 6, inclusive
                    intentgame.putExtra("curvenumber", arcCount);
                    // The count range 1 to 6 matches what SpiralCalculator can also pass to Game
                    // under the same "curvenumber" extra.
                    startActivityForResult(intentgame, 5);
                }
            });
            
            builder.setNegativeButton("Draw a Spiral", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //Button displays drawing arc activity.
                    Intent intentSpiral = new Intent(Play.this, SpiralCalculator.class);
                    startActivity(intentSpiral);
                }
            });

            mCalculationDialog = builder.create();
            mCalculationDialog.show();
        }
    }
    
}
