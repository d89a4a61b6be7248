/*
 * Runs the calculator screen. Keypad fragments send button values to onButtonClick, which builds
 * the raw expression in stringInputOperator, shows it in edtInputMath through
 * Calculator.evaluateString, and writes results to tvResult. Drawer items and "_back" values go
 * through openFragment: keypad fragments are swapped inside frameContent, while tool fragments are
 * placed over layoutMain and later removed by tag. Values read from SharePreferenceSettings decide
 * whether the history menu shows, whether results animate, the rounding passed to each
 * calculation, and the theme index pos that loadTheme uses to color the views. onCreate must run
 * addControls before addActionBar, addEvents and loadTheme, because they use the fields it
 * assigns.
 */
package calc.calcu.kalkulator.calculator.activitys;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import calc.calcu.kalkulator.calculator.R;
import calc.calcu.kalkulator.calculator.fragments.CurrencyConverterFragment;
import calc.calcu.kalkulator.calculator.fragments.DiceFragment;
import calc.calcu.kalkulator.calculator.fragments.HistoryFragment;
import calc.calcu.kalkulator.calculator.fragments.LengthConverterFragment;
import calc.calcu.kalkulator.calculator.fragments.MainButtonFragment;
import calc.calcu.kalkulator.calculator.fragments.RandomFragment;
import calc.calcu.kalkulator.calculator.fragments.SecondButtonFragment;
import calc.calcu.kalkulator.calculator.fragments.SettingFragment;
import calc.calcu.kalkulator.calculator.fragments.TemperatureConverterFragment;
import calc.calcu.kalkulator.calculator.fragments.ThemeFragment;
import calc.calcu.kalkulator.calculator.fragments.TimeConverterFragment;
import calc.calcu.kalkulator.calculator.interfaces.ActionButtonClick;
import calc.calcu.kalkulator.calculator.interfaces.ItemViewClickListener;
import calc.calcu.kalkulator.calculator.models.History;
import calc.calcu.kalkulator.calculator.utilities.Calculator;
import calc.calcu.kalkulator.calculator.utilities.DialogPolicy;
import calc.calcu.kalkulator.calculator.utilities.SharePreferenceSettings;
import calc.calcu.kalkulator.calculator.utilities.Theme;

import com.google.android.gms.ads.MobileAds;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import me.grantland.widget.AutofitHelper;

import pt.content.library.ads.AdsHelper;

/**
 * Keypad values arrive through ActionButtonClick.onButtonClick and theme list picks through
 * ItemViewClickListener.onItemClick; the view, helper and settings fields these callbacks use are
 * assigned in addControls.
 */
public class MainActivity extends AppCompatActivity implements ActionButtonClick, ItemViewClickListener {
    FrameLayout frameContent;
    NavigationView navMenu;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;
    LinearLayout mainLayout, layout_display_operator;
    ImageView imvBtnDelete;
    TextView tvResult, edtInputMath;
    Calculator calculator;
    SharePreferenceSettings settings;
    Theme theme;
    /**
     * Raw expression being typed. edtInputMath shows calculator.evaluateString of this string, not
     * the string itself, so edits go here first and are then pushed to the screen with
     * displayOperator.
     */
    String stringInputOperator = "";
    /**
     * Index into theme.getListTheme(). It is read from settings in addControls, replaced by
     * onItemClick, and tested by the position branches in loadTheme.
     */
    int pos = 0;
    /**
     * isShowMenuHistory controls both the toolbar history item (through onPrepareOptionsMenu) and
     * whether '=' results are added to listHistory; isShowAnimation controls the slide-in of
     * tvResult on each change.
     */
    boolean isShowMenuHistory = true, isShowAnimation = true;
    LinearLayout layout_Ads;
    AdsHelper adsHelper = new AdsHelper();
    /**
     * Rounding value passed to calculator.doCalculate; it is read again from settings before every
     * '=' and when the settings fragment is closed.
     */
    int roundUp = 1;
    //Calculator fragment
    private static final String TAG_FRAGMENT_BUTTON_MAIN = "mainbutton_fragment";
    /**
     * Tags for the keypad fragments (which live in frameContent) and for the dice and history
     * fragments (which openFragment places in layoutMain).
     */
    private static final String SECOND_BUTTON_FRAGMENT = "second_button_fragment";
    private static final String DICE_FRAGMENT = "dice_fragment";
    private static final String HISTORY_FRAGMENT = "history_fragment";
    //Fragment menu
    public static final String CURRENCY_CONVERTER_FRAGMENT = "currency_converter_fragment";
    public static final String LENGTH_CONVERTER_FRAGMENT = "length_converter_fragment";
    public static final String TEMPERATURE_CONVERTER_FRAGMENT = "temperature_converter_fragment";
    public static final String TIME_CONVERTER_FRAGMENT = "time_converter_fragment";
    public static final String RANDOM_NUMBER_FRAGMENT = "random_number_fragment";
    public static final String SETTING_FRAGMENT = "setting_fragment";
    public static final String THEME_FRAGMENT = "theme_fragment";
    FragmentManager fragmentManager;
    /**
     * Static, so one list lives for the whole process and is shared across activity instances; it
     * grows by one entry per recorded '=' and nothing in this class removes entries.
     */
    public static ArrayList<History> listHistory = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the mobile ads SDK with the app ID that adsHelper supplies, before any
        // layout is inflated.
        MobileAds.initialize(getApplicationContext(), adsHelper.getAdmobAdID(getApplicationContext()));
        // Must come before setContentView, because Android accepts requestWindowFeature only
        // before content is added.
        addFullScreen();
        setContentView(R.layout.activity_main);
        // Looks up views and builds calculator, settings, theme and pos; every later call here
        // reads those fields.
        addControls();
        addActionBar();
        // Despite the name, this only installs a touch listener; the keyboard is hidden later, on
        // each touch of edtInputMath.
        hideSoftKeyboard();
        addEvents();
        // Applies the saved theme. loadTheme also calls openFragment("back_to_main_button"), so
        // the keypad fragment added in addControls is replaced at once by a new one.
        loadTheme(theme.getListTheme().get(pos).getColorActivity(), theme.getListTheme().get(pos).getTextColor());
    }

    /**
     * Hides the title bar and sets fullscreen and hardware-acceleration window flags.
     */
    private void addFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    /**
     * Connects the drawer toggle to the drawer. syncState matches the indicator to the drawer's
     * current state, and the home-as-up flag shows it so presses reach onOptionsItemSelected.
     */
    private void addActionBar() {
        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu that holds the history item.
        getMenuInflater().inflate(R.menu.fragment_history_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After opening history, the event still goes to the drawer toggle and then to super, so
        // the return value comes from them.
        if (item.getItemId() == R.id.history_menu) {
            showHistory();
            changeActionBarName("History");
        }
        return actionBarDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Visibility follows isShowMenuHistory; showHistoryMenu changes that flag and invalidates
        // the menu so this method runs again.
        MenuItem item = menu.findItem(R.id.history_menu);
        item.setVisible(isShowMenuHistory);
        invalidateOptionsMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    private void showHistory() {
        openFragment(HISTORY_FRAGMENT);
    }

    /**
     * The listener first hands the event to the view, so normal touch handling still runs, then
     * asks InputMethodManager to hide the keyboard for the view's window. Returning true consumes
     * the event. Together with setFocusableInTouchMode(false) in addControls, the field shows text
     * but the soft keyboard stays hidden.
     */
    private void hideSoftKeyboard() {
        edtInputMath.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;
            }
        });
    }

    /**
     * Drops the last character, for example "12+3" becomes "12+". An empty string is returned
     * unchanged, so repeated deletes never throw.
     */
    private String deleteCharacter(String text) {
        if (text.length() == 0) {
            return text;
        }
        StringBuilder stringBuilder = new StringBuilder(text);
        stringBuilder.deleteCharAt(text.length() - 1);
        return stringBuilder.toString();
    }

    private void addEvents() {
        // The result watcher is always attached; its check follows the setting as it changes.
        tvResult.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The animation is loaded again on every change and restarts on tvResult, so each
                // new result slides in from the right.
                if (isShowAnimation) {
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_fragment_movein_from_right);
                    tvResult.setAnimation(anim);
                    tvResult.startAnimation(anim);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtInputMath.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon shows only when there is an expression. This watcher fires only
                // on changes, so addControls makes the same check once at startup.
                if (s.length() > 0) {
                    imvBtnDelete.setVisibility(View.VISIBLE);
                } else {
                    imvBtnDelete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imvBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the result matters: when a basic operator is pressed while tvResult is
                // non-empty, onButtonClick continues from that result, so a stale result would
                // replace the edited expression.
                if (!tvResult.getText().toString().equals("")) {
                    tvResult.setText("");
                }
                // Edits the raw expression rather than the displayed text, then displays it again;
                // for example "12+3" becomes "12+".
                stringInputOperator = deleteCharacter(stringInputOperator);
                displayOperator(stringInputOperator);
            }
        });
        imvBtnDelete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long press clears the expression and its display, but leaves tvResult as it is.
                stringInputOperator = "";
                edtInputMath.setText("");
                return true;
            }
        });
        // Each tool item marks itself checked, opens its fragment tag, closes the drawer and sets
        // the toolbar title. The policy item only shows a dialog and opens no fragment. Returning
        // true keeps the item shown as selected.
        navMenu.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menuLengthConverter:
                        item.setChecked(true);
                        openFragment(LENGTH_CONVERTER_FRAGMENT);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        changeActionBarName("Length Converter");
                        break;
                    case R.id.menuCurrencyConverter:
                        item.setChecked(true);
                        openFragment(CURRENCY_CONVERTER_FRAGMENT);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        changeActionBarName("Currency Converter");
                        break;

                    case R.id.menuDiceFragment:
                        item.setChecked(true);
                        openFragment(DICE_FRAGMENT);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        changeActionBarName("Dice App");
                        break;

                    case R.id.menuTemperatureConverter:
                        item.setChecked(true);
                        openFragment(TEMPERATURE_CONVERTER_FRAGMENT);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        changeActionBarName("Temperature Converter");
                        break;
                    case R.id.menuTimeConverter:
                        item.setChecked(true);
                        openFragment(TIME_CONVERTER_FRAGMENT);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        changeActionBarName("Time Converter");
                        break;
                    case R.id.menuRandomFragment:
                        item.setChecked(true);
                        openFragment(RANDOM_NUMBER_FRAGMENT);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        changeActionBarName("Random Number");
                        break;
                    case R.id.menuSetting:
                        item.setChecked(true);
                        openFragment(SETTING_FRAGMENT);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        changeActionBarName("Settings");
                        break;
                    case R.id.menuTheme:
                        item.setChecked(true);
                        openFragment(THEME_FRAGMENT);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        changeActionBarName("Themes");
                        break;
                    case R.id.menuPolicy:
                        item.setChecked(true);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        new DialogPolicy().buildDialog(MainActivity.this).show();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Sets the toolbar title; the "_back" branches restore it to "Calculator".
     */
    public void changeActionBarName(String name) {
        getSupportActionBar().setTitle(name);
    }

    private void addControls() {
        frameContent = findViewById(R.id.frameContent);
        drawerLayout = findViewById(R.id.drawerLayout);
        navMenu = findViewById(R.id.navMenu);
        // Passing null disables tinting, so menu icons keep their own colors.
        navMenu.setItemIconTintList(null);
        // The toggle is built without a Toolbar, so it works with the activity's support action
        // bar.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open_drawer_layout, R.string.close_drawer_layout);
        mainLayout = findViewById(R.id.layoutMain);
        imvBtnDelete = findViewById(R.id.imvBtnDelete);
        tvResult = findViewById(R.id.tvResult);
        edtInputMath = findViewById(R.id.edtInputMath);
        // Stops the input field from taking focus on touch, which keeps the soft keyboard from
        // opening for it.
        edtInputMath.setFocusableInTouchMode(false);
        MainButtonFragment mainButtonFragment = new MainButtonFragment();
        fragmentManager = getSupportFragmentManager();
        // Starts with the main keypad in frameContent, tagged so openFragment and onBackPressed
        // can recognize it.
        fragmentManager.beginTransaction().add(R.id.frameContent, mainButtonFragment, TAG_FRAGMENT_BUTTON_MAIN).commit();
        // AutofitHelper shrinks the text size of both fields so long expressions and results fit
        // on one line.
        AutofitHelper.create(edtInputMath);
        AutofitHelper.create(tvResult);
        calculator = new Calculator(this);
        settings = new SharePreferenceSettings(this);
        theme = new Theme(MainActivity.this);
        // pos must be set before onCreate calls loadTheme, which indexes the theme list with it.
        pos = settings.getThemePosition();
        if (edtInputMath.getText().toString().length() > 0) {
            imvBtnDelete.setVisibility(View.VISIBLE);
        } else {
            imvBtnDelete.setVisibility(View.INVISIBLE);
        }
        // The saved history preference decides whether the menu item shows at startup;
        // invalidating makes onPrepareOptionsMenu read it.
        isShowMenuHistory = settings.getCalculatorHistory();
        invalidateOptionsMenu();
        isShowAnimation = settings.getAnimationResult();
        layout_Ads = findViewById(R.id.layout_Ads);
    }

    @Override
    public void onButtonClick(String buttonValue) {
        // Navigation values from the fragments are passed to openFragment unchanged; each one is
        // also a case label there.
        if (buttonValue.equals("back_to_main_button") || buttonValue.equals("go_to_second_button") || buttonValue.equals("back_dice_fragment")
                || buttonValue.equals("length_converter_fragment_back") || buttonValue.equals("temperature_converter_fragment_back")
                || buttonValue.equals("time_converter_fragment_back") || buttonValue.equals("currency_converter_fragment_back")
                || buttonValue.equals("random_fragment_back") || buttonValue.equals("setting_fragment_back")
                || buttonValue.equals("theme_fragment_back") || buttonValue.equals("history_fragment_back")) {
            openFragment(buttonValue);
        } else if (buttonValue.equals("clear_button")) {
            clearScreen();
        } else if (buttonValue.equals("equal_button")) {
            // Brackets are checked with validateBracket and the result is written back and shown
            // before calculating, so the history entry records the checked expression, not the
            // typed one.
            stringInputOperator = calculator.validateBracket(stringInputOperator);
            displayOperator(stringInputOperator);
            roundUp = settings.getRoundUp();
            // doCalculate writes the result straight into tvResult, using roundUp read just
            // before.
            calculator.doCalculate(stringInputOperator, tvResult, roundUp);
            if (isShowMenuHistory) {
                // A history entry is added only when history is enabled and both the expression
                // and the result are non-empty.
                if (!tvResult.getText().toString().equals("") && !edtInputMath.getText().toString().equals("")) {
                    listHistory.add(new History(edtInputMath.getText().toString(), tvResult.getText().toString()));
                }
            }
        } else {
            if (calculator.isBasicOperator(buttonValue)) {
                // With no result on screen, or for '.', the operator simply continues the current
                // expression.
                if (tvResult.getText().toString().equals("") || buttonValue.equals(".")) {
                    tvResult.setText("");
                } else {
                    // If the previous result shows an error or infinity marker, the whole state is
                    // reset, so the new operator starts from an empty expression.
                    if (tvResult.getText().toString().contains("\u221e") || tvResult.getText().toString().contains("NaN")
                            || tvResult.getText().toString().contains("Wrong input!") || tvResult.getText().toString().contains("Error div 0") || tvResult.getText().toString().contains("String input math error!")) {
                        tvResult.setText("");
                        stringInputOperator = "";
                        edtInputMath.setText("");
                    } else {
                        // Otherwise the shown result becomes the new expression: the "=" is
                        // removed, the number is brought out of floating-point notation, and it is
                        // formatted again with US symbols so '.' is the decimal separator. For
                        // example, a tvResult of "=12.5" gives textResult "12.5" before
                        // conversion.
                        String textResult = tvResult.getText().toString().replace("=", "");
                        String resultValue = calculator.convertFloatingPointFormatToNormal(textResult);
                        String patternFormatResult = calculator.getPatternResultFormat();
                        DecimalFormat decimalFormat = new DecimalFormat(patternFormatResult, DecimalFormatSymbols.getInstance(Locale.US));
                        stringInputOperator = decimalFormat.format(Double.valueOf(resultValue));
                    }
                }
            } else {
                // Any other key clears the shown result, so the next calculation starts without
                // it.
                tvResult.setText("");
            }
            if (calculator.isNumber(buttonValue)) {
                //Do number
                stringInputOperator = calculator.doNumber(stringInputOperator, buttonValue);
                displayOperator(stringInputOperator);
            } else {
                if (calculator.isLongOperator(buttonValue)) {
                    String result = calculator.doLongOperator(stringInputOperator, buttonValue);
                    // Calculator.RETURN means the operator is refused, so the expression and
                    // display stay unchanged.
                    if (result.equals(Calculator.RETURN)) {
                        return;
                    } else {
                        stringInputOperator = result;
                    }
                    // Only the first character of buttonValue is appended to the string returned
                    // by doLongOperator.
                    stringInputOperator = stringInputOperator + buttonValue.charAt(0);
                    displayOperator(stringInputOperator);
                } else {
                    String result = calculator.doShortOperator(stringInputOperator, buttonValue);
                    // RETURN_TOAST means the operator would need brackets around a negative
                    // number; the user gets a hint and nothing changes.
                    if (result.equals(Calculator.RETURN_TOAST)) {
                        Toast.makeText(this, "Add '( )' to calculate with negative numbers ", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (result.equals(Calculator.RETURN)) {
                            return;
                        }
                    }
                    //Do short operator
                    if (stringInputOperator.length() == 0) {
                        stringInputOperator = stringInputOperator + result;
                    } else {
                        stringInputOperator = result;
                    }
                    displayOperator(stringInputOperator);
                }
            }
        }
    }

    /**
     * Values ending in "_button" swap keypads inside frameContent. Tool tags replace whatever is
     * in layoutMain and hide the history item. Each "_back" value removes the fragment found by
     * its tag, restores the "Calculator" title, shows the history item again if the setting allows
     * it, and closes the drawer.
     */
    private void openFragment(String fragmentTag) {
        switch (fragmentTag) {
            case "back_to_main_button":
                MainButtonFragment mainButtonFragment = new MainButtonFragment();
                // Going back to the main keypad slides in from the right; the second keypad uses
                // the plain move-in animation.
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_fragment_movein_from_right, R.anim.anim_fragment_moveout).replace(R.id.frameContent, mainButtonFragment, TAG_FRAGMENT_BUTTON_MAIN).commit();
                break;
            case "go_to_second_button":
                SecondButtonFragment secondButtonFragment = new SecondButtonFragment();
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_fragment_movein, R.anim.anim_fragment_moveout).replace(R.id.frameContent, secondButtonFragment, SECOND_BUTTON_FRAGMENT).commit();
                break;

            case DICE_FRAGMENT:
                DiceFragment diceFragment = new DiceFragment();
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_fragment_movein, R.anim.anim_fragment_moveout).replace(R.id.layoutMain, diceFragment, DICE_FRAGMENT).commit();
                showHistoryMenu(false);
                break;
            case "back_dice_fragment":
                // Removes the dice fragment by its tag instead of popping the back stack, since
                // none of these transactions is added to one.
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(DICE_FRAGMENT)).commit();
                changeActionBarName("Calculator");
                showHistoryMenu(true);
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case LENGTH_CONVERTER_FRAGMENT:
                LengthConverterFragment lengthConverterFragment = new LengthConverterFragment();
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_fragment_movein, R.anim.anim_fragment_moveout).replace(R.id.layoutMain, lengthConverterFragment, LENGTH_CONVERTER_FRAGMENT).commit();
                showHistoryMenu(false);
                break;
            case "length_converter_fragment_back":
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(LENGTH_CONVERTER_FRAGMENT)).commit();
                changeActionBarName("Calculator");
                showHistoryMenu(true);
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case TEMPERATURE_CONVERTER_FRAGMENT:
                TemperatureConverterFragment temperatureConverterFragment = new TemperatureConverterFragment();
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_fragment_movein, R.anim.anim_fragment_moveout).replace(R.id.layoutMain, temperatureConverterFragment, TEMPERATURE_CONVERTER_FRAGMENT).commit();
                showHistoryMenu(false);
                break;
            case "temperature_converter_fragment_back":
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(TEMPERATURE_CONVERTER_FRAGMENT)).commit();
                changeActionBarName("Calculator");
                showHistoryMenu(true);
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case TIME_CONVERTER_FRAGMENT:
                TimeConverterFragment timeConverterFragment = new TimeConverterFragment();
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_fragment_movein, R.anim.anim_fragment_moveout).replace(R.id.layoutMain, timeConverterFragment, TIME_CONVERTER_FRAGMENT).commit();
                showHistoryMenu(false);
                break;
            case "time_converter_fragment_back":
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(TIME_CONVERTER_FRAGMENT)).commit();
                changeActionBarName("Calculator");
                showHistoryMenu(true);
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case CURRENCY_CONVERTER_FRAGMENT:
                CurrencyConverterFragment currencyConverterFragment = new CurrencyConverterFragment();
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_fragment_movein, R.anim.anim_fragment_moveout).replace(R.id.layoutMain, currencyConverterFragment, CURRENCY_CONVERTER_FRAGMENT).commit();
                showHistoryMenu(false);
                break;
            case "currency_converter_fragment_back":
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(CURRENCY_CONVERTER_FRAGMENT)).commit();
                changeActionBarName("Calculator");
                showHistoryMenu(true);
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case RANDOM_NUMBER_FRAGMENT:
                RandomFragment randomFragment = new RandomFragment();
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_fragment_movein, R.anim.anim_fragment_moveout).replace(R.id.layoutMain, randomFragment, RANDOM_NUMBER_FRAGMENT).commit();
                showHistoryMenu(false);
                break;
            case "random_fragment_back":
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(RANDOM_NUMBER_FRAGMENT)).commit();
                changeActionBarName("Calculator");
                showHistoryMenu(true);
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case SETTING_FRAGMENT:
                SettingFragment settingFragment = new SettingFragment();
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_fragment_movein, R.anim.anim_fragment_moveout).replace(R.id.layoutMain, settingFragment, SETTING_FRAGMENT).commit();
                showHistoryMenu(false);
                break;
            case "setting_fragment_back":
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(SETTING_FRAGMENT)).commit();
                changeActionBarName("Calculator");
                showHistoryMenu(true);
                // Leaving settings reads animation and rounding again, so changes take effect
                // without restarting the activity.
                isShowAnimation = settings.getAnimationResult();
                roundUp = settings.getRoundUp();
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case THEME_FRAGMENT:
                ThemeFragment themeFragment = new ThemeFragment();
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_fragment_movein, R.anim.anim_fragment_moveout).replace(R.id.layoutMain, themeFragment, THEME_FRAGMENT).commit();
                showHistoryMenu(false);
                break;
            case "theme_fragment_back":
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(THEME_FRAGMENT)).commit();
                changeActionBarName("Calculator");
                showHistoryMenu(true);
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case HISTORY_FRAGMENT:
                HistoryFragment historyFragment = new HistoryFragment();
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_fragment_movein, R.anim.anim_fragment_moveout).replace(R.id.layoutMain, historyFragment, HISTORY_FRAGMENT).commit();
                showHistoryMenu(false);
                // Unlike the other tool tags, history also closes the drawer on opening, because
                // it is reached from the toolbar item.
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case "history_fragment_back":
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(HISTORY_FRAGMENT)).commit();
                changeActionBarName("Calculator");
                showHistoryMenu(true);
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
        }
    }

    /**
     * Hiding always works; showing again follows the saved history setting, so a disabled history
     * stays hidden after a tool closes.
     */
    public void showHistoryMenu(boolean isShowed) {
        if (!isShowed) {
            isShowMenuHistory = isShowed;
            invalidateOptionsMenu();
        } else {
            isShowMenuHistory = settings.getCalculatorHistory();
            invalidateOptionsMenu();
        }
    }

    /**
     * Resets the result, the display and the raw expression together, so the screen and the raw
     * expression agree.
     */
    private void clearScreen() {
        tvResult.setText("");
        edtInputMath.setText("");
        stringInputOperator = "";
    }

    /**
     * The screen shows calculator.evaluateString(input), the display form of the raw expression.
     */
    private void displayOperator(String input) {
        edtInputMath.setText(calculator.evaluateString(input));
    }

    @Override
    public void onItemClick(int pos) {
        // Saves the chosen index before applying it, so the next onCreate loads the same theme.
        settings.saveThemePosition(pos);
        // The parameter hides the field, so this.pos is needed to update the shared index that
        // loadTheme reads.
        this.pos = pos;
        loadTheme(theme.getListTheme().get(this.pos).getColorActivity(), theme.getListTheme().get(this.pos).getTextColor());
        // loadTheme only recreates the keypad in frameContent; opening THEME_FRAGMENT again
        // replaces the theme screen in layoutMain with a new instance.
        openFragment(THEME_FRAGMENT);
    }

    /**
     * Colors are applied in three passes: the passed colors for the fields and layouts, then a
     * first position chain for the delete icon and action bar, then a second chain that may
     * override nav colors, text colors and the bar. Later passes win, so for pos 3 the bar first
     * gets the theme color and then bright green.
     */
    public void loadTheme(int colorBackgroundActivity, int textColor) {
        edtInputMath.setBackgroundColor(colorBackgroundActivity);
        edtInputMath.setTextColor(textColor);
        tvResult.setBackgroundColor(colorBackgroundActivity);
        tvResult.setTextColor(textColor);
        mainLayout.setBackgroundColor(colorBackgroundActivity);
        // Position 4 takes the green backspace icon on a light brown bar, positions 1 and 2 the
        // white icon on light black, position 6 the black icon on its theme color, and every other
        // index the white icon on its theme color.
        if (pos == 4) {
            theme.setIconImageView(imvBtnDelete, R.drawable.ic_round_backspace_green);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.color_light_brown)));
        } else if (pos == 1 || pos == 2) {
            theme.setIconImageView(imvBtnDelete, R.drawable.ic_round_backspace_white);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.color_light_black)));
        } else if (pos == 6) {
            theme.setIconImageView(imvBtnDelete, R.drawable.ic_round_backspace_black);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(theme.getListTheme().get(pos).getColorActivity()));
        } else {
            theme.setIconImageView(imvBtnDelete, R.drawable.ic_round_backspace_white);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(theme.getListTheme().get(pos).getColorActivity()));
        }
        frameContent.setBackgroundColor(theme.getListTheme().get(pos).getColorActivity());
        navMenu.setBackgroundColor(theme.getListTheme().get(pos).getColorActivity());
        // Recreates the main keypad fragment, so any keypad shown before switches back to the
        // first one.
        openFragment("back_to_main_button");
        if (pos == 3) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.color_green_bright)));
            navMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.color_green_bright));
            // A ColorStateList with one empty state set matches every state, so one color applies
            // to all drawer item text.
            navMenu.setItemTextColor(new ColorStateList(
                    new int[][]{
                            new int[]{}
                    },
                    new int[]{
                            ContextCompat.getColor(this, R.color.color_black)
                    }
            ));
        } else if (pos == 0) {
            // Position 0 replaces the passed text color with white on both fields and gives the
            // drawer a white background with black item text.
            edtInputMath.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            tvResult.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            navMenu.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
            navMenu.setItemTextColor(new ColorStateList(
                    new int[][]{
                            new int[]{}
                    },
                    new int[]{
                            ContextCompat.getColor(this, R.color.color_black)
                    }
            ));
        } else if (pos == 1 || pos == 7 || pos == 2) {
            // Positions 1, 2 and 7 keep the theme color as drawer background and use the default
            // converter button color for item text.
            navMenu.setBackgroundColor(theme.getListTheme().get(pos).getColorActivity());
            navMenu.setItemTextColor(new ColorStateList(
                    new int[][]{
                            new int[]{}
                    },
                    new int[]{
                            ContextCompat.getColor(this, R.color.color_background_button_converter_default)
                    }
            ));
        } else if (pos == 9 || pos == 8 || pos == 5) {
            // Positions 5, 8 and 9 force white text on both fields and in the drawer.
            edtInputMath.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            tvResult.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            navMenu.setItemTextColor(new ColorStateList(
                    new int[][]{
                            new int[]{}
                    },
                    new int[]{
                            ContextCompat.getColor(this, android.R.color.white)
                    }
            ));
        } else if (pos == 6) {
            // Position 6 forces black text, after the black icon chosen in the first chain.
            edtInputMath.setTextColor(ContextCompat.getColor(this, android.R.color.black));
            tvResult.setTextColor(ContextCompat.getColor(this, android.R.color.black));
            navMenu.setItemTextColor(new ColorStateList(
                    new int[][]{
                            new int[]{}
                    },
                    new int[]{
                            ContextCompat.getColor(this, android.R.color.black)
                    }
            ));
        } else {
            // Any other position uses the theme color as drawer background with black item text.
            navMenu.setBackgroundColor(theme.getListTheme().get(pos).getColorActivity());
            navMenu.setItemTextColor(new ColorStateList(
                    new int[][]{
                            new int[]{}
                    },
                    new int[]{
                            ContextCompat.getColor(this, R.color.color_black)
                    }
            ));
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the drawer first, then walks every fragment currently added to the manager.
        drawerLayout.closeDrawer(GravityCompat.START);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // When at most one fragment is added, the default back handling runs, and by default
            // that finishes the activity.
            if (getSupportFragmentManager().getFragments().size() <= 1) {
                super.onBackPressed();
            }
            // Each tool fragment found is removed and the calculator title and history item are
            // restored. The keypad tags are skipped, and any other tag falls back to the default
            // back handling.
            switch (fragment.getTag()) {
                case LENGTH_CONVERTER_FRAGMENT:
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    changeActionBarName("Calculator");
                    showHistoryMenu(true);
                    break;
                case TEMPERATURE_CONVERTER_FRAGMENT:
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    changeActionBarName("Calculator");
                    showHistoryMenu(true);
                    break;
                case TIME_CONVERTER_FRAGMENT:
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    changeActionBarName("Calculator");
                    showHistoryMenu(true);
                    break;
                case CURRENCY_CONVERTER_FRAGMENT:
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    changeActionBarName("Calculator");
                    showHistoryMenu(true);
                    break;
                case DICE_FRAGMENT:
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    changeActionBarName("Calculator");
                    showHistoryMenu(true);
                    break;
                case RANDOM_NUMBER_FRAGMENT:
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    changeActionBarName("Calculator");
                    showHistoryMenu(true);
                    break;
                case THEME_FRAGMENT:
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    changeActionBarName("Calculator");
                    showHistoryMenu(true);
                    break;
                case SETTING_FRAGMENT:
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    changeActionBarName("Calculator");
                    showHistoryMenu(true);
                    break;
                case HISTORY_FRAGMENT:
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    changeActionBarName("Calculator");
                    showHistoryMenu(true);
                    break;
                case TAG_FRAGMENT_BUTTON_MAIN:
                case SECOND_BUTTON_FRAGMENT:
                    break;
                default:
                    super.onBackPressed();
                    break;
            }
        }
    }
}
