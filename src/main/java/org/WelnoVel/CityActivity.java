/*
 * Shows the city names from the country_arrays string array in a ListView that fills the screen,
 * and turns a tap on a row into a started DisplayActivity1.
 */
package org.WelnoVel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the cities. Picking one opens its page, DisplayActivity1, with the city's place in the list,
 * counting from 1, as the "id" extra; the web service's ids follow the same order. The page's
 * change-city button closes it and comes back here.
 */
public class CityActivity extends Activity implements OnItemClickListener 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The list is built in code, not from a layout, so it has no id; the tests reach it as the
		// only child of android.R.id.content.
		ListView cityList = new ListView(this);
		cityList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.country_arrays)));
		cityList.setOnItemClickListener(this);
		setContentView(cityList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Intent intent = new Intent(this, DisplayActivity1.class);
		// The extra is a String, so a reader must use getStringExtra: the second row, position 1,
		// sends "2".
		intent.putExtra("id", String.valueOf(position + 1));
		startActivity(intent);
	}
}
