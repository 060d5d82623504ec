package com.torsalor.mashlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torsalor.data.QuestionManager;

/** The start screen: its one button starts a new game with every question selected. */
public class Home extends Activity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        findViewById(R.id.btnNewGame).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                QuestionManager.newGame();
                Intent I = new Intent(Home.this, Play.class);
                I.putExtra("screenname", "home");
                startActivity(I);
            }
        });
    }
}
