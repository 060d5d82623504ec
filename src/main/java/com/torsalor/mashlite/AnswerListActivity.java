package com.torsalor.mashlite;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torsalor.data.Answer;

/** Lists a question's answers; the one tapped is returned in the "name" extra. */
public class AnswerListActivity extends ListActivity {
	private static Answer[] sListData;

	/** Sets the answers to list; called before the activity is started. */
	public static void setListData(Answer[] answers) {
		sListData = answers;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] texts = new String[sListData.length];
		for (int i = 0; i < texts.length; ++i) {
			texts[i] = sListData[i].getText();
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent data = new Intent();
		data.putExtra("name", sListData[position].getText());
		setResult(RESULT_OK, data);
		finish();
	}
}
