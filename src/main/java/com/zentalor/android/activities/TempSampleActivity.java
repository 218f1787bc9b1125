/*
 * Fills two tag views on the episode details layout with fifteen identical sample tags, each
 * enabled and sized at 10.
 */
package com.zentalor.android.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zentalor.android.R;
import com.zentalor.android.widgets.tags.Tag;
import com.zentalor.android.widgets.tags.TagView;

import java.util.ArrayList;

public class TempSampleActivity extends AppCompatActivity {
    ArrayList<Tag> tags=new ArrayList<Tag>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_episode_details);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        TagView episodeTagView=(TagView) findViewById(R.id.tagEpisodeView);
        TagView seriesTagView=(TagView) findViewById(R.id.tagSeriesView);
        for (int i = 0; i < 15; i++) {
            Tag tag = new Tag("Jordan");
            tag.setTextSize(10.0F);
            tag.setEnabled(true);
            tags.add(tag);
        }
            // Both views receive the same list object, so they show the same fifteen tags.
            episodeTagView.setTags(tags);
            seriesTagView.setTags(tags);
    }
}
