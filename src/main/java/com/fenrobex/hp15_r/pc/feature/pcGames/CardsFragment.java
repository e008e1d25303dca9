/*
 * Shows a pull-to-refresh list of cards for one category, PC or PlayStation 4, chosen by an int
 * argument set in newInstance. Once the view exists, it reads that argument, titles the activity's
 * action bar and asks NetworkShared.getFireBase().getPc() for that category's list. Each result is
 * wrapped as a Card and shown through a fresh CardsAdapter. A tap opens the details screen when
 * the subscription check passes, or else when the stored point balance covers the card's cost.
 * onDestroyView calls the stop method that matches the category.
 */
package com.fenrobex.hp15_r.pc.feature.pcGames;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenrobex.hp15_r.pc.R;
import com.fenrobex.hp15_r.pc.feature.gameDetails.CardDetailsActivity;
import com.fenrobex.hp15_r.pc.network.model.PCBean;
import com.fenrobex.hp15_r.pc.network.utils.NetworkShared;
import com.fenrobex.hp15_r.pc.network.utils.RequestListener;
import com.fenrobex.hp15_r.pc.util.AppSharedData;
import com.fenrobex.hp15_r.pc.util.Const;

import java.util.ArrayList;

public class CardsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, CardsAdapter.OnItemClick {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int typeOfData;
    CardsAdapter cardsAdapter;

    public static CardsFragment newInstance(int type) {
        CardsFragment cardsFragment = new CardsFragment();
        Bundle bundle = new Bundle();
        // Arguments survive fragment recreation, unlike constructor fields. The type should be
        // Const.PC or Const.PLAYSTATION4, since any other value loads nothing and sets no title.
        bundle.putInt(Const.TYPE_OF_CATEGORY, type);
        cardsFragment.setArguments(bundle);
        return cardsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cards_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // typeOfData must be read before initView picks the title, and initView must bind
        // swipeRefreshLayout before getData uses it.
        initIntentData();
        initView(view);
        getData();
    }

    private void initIntentData() {
        typeOfData = getArguments().getInt(Const.TYPE_OF_CATEGORY);
    }

    private void getData() {
        // The spinner is switched off only inside the request callbacks. For any other typeOfData
        // no request starts, and nothing here switches it off.
        swipeRefreshLayout.setRefreshing(true);
        switch (typeOfData) {
            case Const.PC:
                getPcData();
                break;
            case Const.PLAYSTATION4:
                getPlaystation4Data();
                break;
        }
    }

    private void getPcData() {
        NetworkShared.getFireBase().getPc().getListOfPC(new RequestListener<ArrayList<PCBean>>() {
            @Override
            public void onSuccess(ArrayList<PCBean> pcBeans) {
                // Results are applied only while isDetached() is false.
                if (!isDetached()) {
                    swipeRefreshLayout.setRefreshing(false);
                    setData(pcBeans);
                }
            }

            @Override
            public void onFail(String message) {
                if (!isDetached()) {
                    swipeRefreshLayout.setRefreshing(false);
                    // Shows the failure message from the listener as a short toast.
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getPlaystation4Data() {
        // Same flow as getPcData; only the list call differs, and both categories go through the
        // same getPc() accessor.
        NetworkShared.getFireBase().getPc().getListOfPlaystation4(new RequestListener<ArrayList<PCBean>>() {
            @Override
            public void onSuccess(ArrayList<PCBean> pcBeans) {
                if (!isDetached()) {
                    swipeRefreshLayout.setRefreshing(false);
                    setData(pcBeans);
                }
            }

            @Override
            public void onFail(String message) {
                if (!isDetached()) {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setData(ArrayList<PCBean> data) {

        // A null or empty result shows a no-data toast and leaves any existing adapter in place.
        if (data != null && !data.isEmpty()) {
            ArrayList<Card> cards = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                // One Card is built from each PCBean, in the same order.
                cards.add(new Card(data.get(i)));
            }
            // Each successful load builds a new adapter rather than updating the old one, so a
            // refresh replaces the whole list.
            cardsAdapter = new CardsAdapter(getActivity(), cards);
            cardsAdapter.setListener(this);
            recyclerView.setAdapter(cardsAdapter);
        } else {
            Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
        }
    }

    private void initView(@NonNull View view) {
        switch (typeOfData) {
            case Const.PC:
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.pc);
                break;
            case Const.PLAYSTATION4:
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.playstation_4);
                break;
        }
        swipeRefreshLayout = view.findViewById(R.id.wrlayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2,
                R.color.refresh_progress_3, R.color.refresh_progress_4);

        recyclerView = view.findViewById(R.id.cards_recycler_view);
        // Lays the cards out as a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // typeOfData is still set after the view is gone, so it selects the stop call that matches
        // the request made in getData.
        switch (typeOfData) {
            case Const.PC:
                NetworkShared.getFireBase().getPc().stopListOfPc();
                break;
            case Const.PLAYSTATION4:
                NetworkShared.getFireBase().getPc().stopListOfPlaystation4();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh runs the same load as the first display.
        getData();
    }

    @Override
    public void onClick(Card card) {
        // When AppSharedData.isSup() is true the tap goes to checkSub; otherwise only the point
        // balance decides.
        if (AppSharedData.isSup()) {
            checkSub(card);
        } else {
            checkPoints(card);
        }

    }

    private void checkPoints(Card card) {
        // Details open when the balance is at least the cost: with a cost of 20, a balance of 20
        // opens it and 19 shows the must-buy toast. The deduction itself happens in
        // CardDetailsActivity.
        if (card.getPoints() > AppSharedData.getPoints()) {
            Toast.makeText(getContext(), R.string.must_buy_points, Toast.LENGTH_LONG).show();
        } else {
            startActivity(CardDetailsActivity.getIntent(getContext(), card));
        }
    }

    private void checkSub(Card card) {
        if (Const.isStillSup(AppSharedData.getEndDate())) {
            startActivity(CardDetailsActivity.getIntent(getContext(), card));
        } else {
            // An expired flag is cleared in storage before falling back, so later taps go straight
            // to checkPoints.
            AppSharedData.setSup(false);
            checkPoints(card);
        }
    }
}
