/*
 * Rolls a six-sided die on screen and keeps a horizontal strip of past results. A tap on the
 * button starts a frame animation and a sound, then a Timer waits one second on its own thread and
 * posts message 0 to a Handler, so the result is picked and shown on the main thread. Each result
 * is appended to listDiceRcv and shown through NumberAdapter. The Clear menu item empties that
 * list, and Back hands control to the host activity through ActionButtonClick. Views, the timer
 * and the sound pool are built in onCreateView and released in onDestroyView.
 */
package calc.calcu.kalkulator.calculator.fragments;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import calc.calcu.kalkulator.calculator.R;
import calc.calcu.kalkulator.calculator.adapters.NumberAdapter;
import calc.calcu.kalkulator.calculator.interfaces.ActionButtonClick;
import calc.calcu.kalkulator.calculator.utilities.SharePreferenceSettings;
import calc.calcu.kalkulator.calculator.utilities.Theme;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import pt.content.library.ads.AdsHelper;

public class DiceFragment extends Fragment {
    /**
     * Tag passed to the host's onButtonClick when Back is chosen, so the activity can tell which
     * fragment asked to go back.
     */
    public static final String BACK_DICE_FRAGMENT = "back_dice_fragment";
    ImageView imvDice;
    Button btnDice;
    View view;
    /**
     * Drawable ids for faces one to six; a roll of n shows the entry at index n - 1.
     */
    ArrayList<Integer> listDice;
    AnimationDrawable animationDrawable;
    Timer timer;
    Handler handler;
    RecyclerView recyclerView;
    /**
     * Rolled values as strings, oldest first; the adapter is notified after each add or clear.
     */
    ArrayList<String> listDiceRcv;
    NumberAdapter numberAdapter;
    SoundPool diceSound;
    int id_sound;
    LinearLayout layout_Ads;
    AdsHelper adsHelper = new AdsHelper();
    ConstraintLayout fragment_dice_layout;
    Theme theme;
    SharePreferenceSettings settings;
    /**
     * Index into the theme list, read from preferences in setSettings.
     */
    int pos = 0;
    ActionButtonClick actionButtonClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dice, container, false);
        setHasOptionsMenu(true);
        // addControls must run first, because addEvents and setSettings use the views and fields
        // it sets, and setSettings colours fragment_dice_layout.
        addControls();
        addEvents();
        setSettings();


        return view;
    }

    private void setSettings() {
        theme = new Theme(getActivity());
        settings = new SharePreferenceSettings(getActivity());
        pos = settings.getThemePosition();
        // The saved position picks a theme entry, and that entry's activity colour becomes the
        // background.
        fragment_dice_layout.setBackgroundColor(theme.getListTheme().get(pos).getColorActivity());
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_random_number_menu, menu);
        // The shared menu also has a settings item that this screen does not use, so it is removed
        // after inflating.
        menu.removeItem(R.id.menuSetting);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuBack: {
                actionButtonClick.onButtonClick(BACK_DICE_FRAGMENT);
                break;
            }
            case R.id.menuClear: {
                // Clears only the history strip; the die image keeps the last face shown.
                listDiceRcv.clear();
                numberAdapter.notifyDataSetChanged();
                break;
            }
        }
        // The super result is returned for every item, whether it was handled here or not.
        return super.onOptionsItemSelected(item);
    }

    private void addEvents() {
        btnDice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDice();
            }
        });
        // Created on the main thread without a Looper argument, so it binds to the main looper and
        // handleMessage runs where views may be touched. Returning false lets the Handler's own
        // handleMessage run as well.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    randomDice();
                }
                return false;
            }
        });
    }

    private void doDice() {
        // Setting the animation-list resource replaces the shown face, and getDrawable then
        // returns it as an AnimationDrawable that can be started.
        imvDice.setImageResource(R.drawable.animation_dice_list);
        animationDrawable = (AnimationDrawable) imvDice.getDrawable();
        // Plays the loaded sample once (loop 0) at full volume on both channels, at priority 1 and
        // normal rate.
        diceSound.play(id_sound, 1, 1, 1, 0, 1.0f);
        animationDrawable.start();
        // The TimerTask runs on the Timer's background thread, so it only posts message 0, and the
        // handler picks the face on the main thread. Several taps within the second each schedule
        // their own task, and each one adds a result.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 1000);
    }

    private void randomDice() {
        // nextInt(6) gives 0 to 5, so dicNum is 1 to 6. For example, a draw of 3 becomes 4 and
        // shows listDice.get(3), the fourth face.
        int dicNum = new Random().nextInt(6) + 1;
        Log.d("dicNum ", dicNum + "");
        switch (dicNum) {
            case 1: {
                setDiceImage(listDice.get(0));
                break;
            }
            case 2: {
                setDiceImage(listDice.get(1));
                break;
            }
            case 3: {
                setDiceImage(listDice.get(2));
                break;
            }
            case 4: {
                setDiceImage(listDice.get(3));
                break;
            }
            case 5: {
                setDiceImage(listDice.get(4));
                break;
            }
            case 6: {
                setDiceImage(listDice.get(5));
                break;
            }
        }
        // The result is recorded only after the face image has been set.
        listDiceRcv.add(String.valueOf(dicNum));
        numberAdapter.notifyDataSetChanged();
        // Scrolls to the newest entry. After the third roll the count is 3, so position 2 is
        // shown.
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
    }

    private void setDiceImage(int imageId) {
        imvDice.setImageResource(imageId);
    }

    private void addControls() {
        fragment_dice_layout = view.findViewById(R.id.fragment_dice_layout);
        imvDice = view.findViewById(R.id.imvDice);
        btnDice = view.findViewById(R.id.btnDice);
        listDice = new ArrayList<>();
        listDice.add(R.drawable.dice_num_1);
        listDice.add(R.drawable.dice_num_2);
        listDice.add(R.drawable.dice_num_3);
        listDice.add(R.drawable.dice_num_4);
        listDice.add(R.drawable.dice_num_5);
        listDice.add(R.drawable.dice_num_6);
        timer = new Timer();
        // At most one stream plays at a time. load works asynchronously and returns the sample id
        // that doDice plays.
        diceSound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        id_sound = diceSound.load(getActivity(), R.raw.dice_sound, 1);
        recyclerView = view.findViewById(R.id.rcvDice);
        listDiceRcv = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        // The adapter is given listDiceRcv and the dice item layout, and the horizontal
        // LinearLayoutManager lays the results out left to right.
        numberAdapter = new NumberAdapter(listDiceRcv, R.layout.item_number_dice_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(numberAdapter);
        layout_Ads = view.findViewById(R.id.layout_Ads);
        // Banner ads load into layout_Ads under the key banner_dice, using the application
        // context.
        adsHelper.loadAds(getActivity().getApplicationContext(), layout_Ads, "banner_dice", null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ActionButtonClick; otherwise the cast throws
        // ClassCastException when the fragment is attached.
        actionButtonClick = (ActionButtonClick) getActivity();
    }

    @Override
    public void onDestroyView() {
        // The timer and the sound pool are made with the view, so they end with it.
        timer.cancel();
        diceSound.release();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The ads helper belongs to the fragment instance rather than its view, so it is released
        // here.
        adsHelper.onDestroy();
        super.onDestroy();
    }
}
