/*
 * Shows the details of one Card passed in the launching Intent: cover and primary images, name,
 * description, release date and an image slider. Each onCreate also subtracts the card's point
 * cost from the stored point balance. The intent must be read before reducePoints and setData, and
 * initView must bind the views before setData fills them.
 */
package com.fenrobex.hp15_r.pc.feature.gameDetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.fenrobex.hp15_r.pc.R;
import com.fenrobex.hp15_r.pc.feature.pcGames.Card;
import com.fenrobex.hp15_r.pc.util.AppSharedData;
import com.fenrobex.hp15_r.pc.util.Const;

public class CardDetailsActivity extends AppCompatActivity {

    private Card card;
    SliderLayout mSlider;
    private ImageView iv_cover, iv_game;
    private TextView tv_game_name, tv_description, tv_release_date;

    /**
     * Card goes in as a Serializable extra, matching the getSerializableExtra read in
     * initIntentData.
     */
    public static Intent getIntent(Context context, Card card) {
        Intent intent = new Intent(context, CardDetailsActivity.class);
        intent.putExtra(Const.INTENT_CARD, card);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_details);

        initIntentData();
        // This runs on every onCreate call, so each creation of this activity deducts the cost
        // once more.
        reducePoints();
        initView();
        setData();


    }

    /**
     * The new balance is the current points minus the card price: 50 minus 20 stores 30. No lower
     * bound is applied here, so a balance below the price gives a negative result.
     */
    private void reducePoints() {
        int price = card.getPoints();
        AppSharedData.setPoint(AppSharedData.getPoints()-price);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up/Home only finishes, returning to whichever activity launched this one.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void setData() {
        Glide.with(this).load(card.getCoverImage()).into(iv_cover);
        Glide.with(this).load(card.getPrimaryImage()).into(iv_game);
        tv_game_name.setText(card.getName());
        tv_description.setText(card.getDescription());
        tv_release_date.setText(card.getReleaseDate());
        // Adds one slider page per image in the list, each scaled to fit. An empty list adds no
        // pages.
        for (int i = 0; i < card.getImageList().size(); i++) {

            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .image(card.getImageList().get(i))
                    .setScaleType(BaseSliderView.ScaleType.Fit);
            mSlider.addSlider(textSliderView);
        }
    }

    private void initIntentData() {
        // Launch through getIntent(Context, Card) so the extra is present, because later steps use
        // card without a null check.
        card = (Card) getIntent().getSerializableExtra(Const.INTENT_CARD);

    }

    private void initView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Clearing the title leaves only the Up arrow showing in the action bar.
        getSupportActionBar().setTitle("");

        mSlider = findViewById(R.id.slider);
        iv_cover = findViewById(R.id.iv_cover);
        iv_game = findViewById(R.id.iv_game);
        tv_game_name = findViewById(R.id.tv_game_name);
        tv_description = findViewById(R.id.tv_description);
        tv_release_date = findViewById(R.id.tv_release_date);
    }
}
