/*
 * Settings screen that shows the stored hymnal display preferences and saves each change as soon
 * as the user makes it. onCreate inflates the view binding and wires listeners for the three color
 * buttons, the shadow switch and the text-size seek bar. onPostCreate then calls
 * loadGeneralConfigurations, which reads CommonHimnarioSettings and AppSettings to check the
 * matching radio buttons, set which sections are visible and style the sample text and background
 * preview. The color buttons share colorMode and defaultColor with openColorPicker, so both must
 * be set before the dialog opens. The radio handlers save the checked option and adjust the same
 * views the loader sets.
 */
package com.velvovia.himnarioantiguo;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.velvovia.advenzutils.AdsProvider;
import com.velvovia.advenzutils.Utilities;
import com.velvovia.himnarioantiguo.databinding.ConfigurationsViewBinding;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.velvovia.himnarioutilities.CommonHimnarioSettings;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ConfigurationsViewActivity extends AppCompatActivity {
    /**
     * Which color the picker is editing: "foreground", "border" or "background". Each color button
     * sets it just before opening the dialog, and onOk compares against these exact strings, so
     * any other value makes a chosen color do nothing.
     */
    private String colorMode;
    /**
     * Starting color shown in the picker; each color button reloads it from the stored setting,
     * and onOk overwrites it with the chosen color.
     */
    int defaultColor = Color.BLACK;
    private ConfigurationsViewBinding layoutBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The binding is kept in a field because every listener, handler and
        // loadGeneralConfigurations reach the views through it.
        layoutBinding = ConfigurationsViewBinding.inflate(getLayoutInflater());
        setContentView(layoutBinding.getRoot());
        setSupportActionBar(layoutBinding.toolbar.genericToolbar);
        // Shows the up arrow in the toolbar; pressing it arrives in onOptionsItemSelected as
        // android.R.id.home.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layoutBinding.bttSelectLetterColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode and starting color are set before openColorPicker because the dialog is
                // built with defaultColor and its onOk branches on colorMode.
                colorMode = "foreground";
                defaultColor = CommonHimnarioSettings.getInstance(view.getContext()).getDefaultTextColor();
                openColorPicker(false);
            }
        });


        layoutBinding.bttSelectBordoColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultColor = CommonHimnarioSettings.getInstance(view.getContext()).getDefaultBorderColor();
                colorMode = "border";
                openColorPicker(false);
            }
        });



        layoutBinding.bttSelectColorFondo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultColor = CommonHimnarioSettings.getInstance(view.getContext()).getDefaultBackgroundColor();
                colorMode = "background";
                openColorPicker(false);
            }
        });


        layoutBinding.switchActiveShadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Hides the border-color button while shadows are off, saves the flag, then
                // reloads the whole screen so the sample's shadow layer matches. The reload calls
                // switchActiveShadow.setChecked with the value just saved, which equals the
                // current state, so this listener does not fire again.
                if(isChecked){
                    layoutBinding.bttSelectBordoColor.setVisibility(View.VISIBLE);
                    CommonHimnarioSettings.getInstance(ConfigurationsViewActivity.this).setActiveTextShadow(true);
                    loadGeneralConfigurations();
                }else{
                    layoutBinding.bttSelectBordoColor.setVisibility(View.GONE);
                    CommonHimnarioSettings.getInstance(ConfigurationsViewActivity.this).setActiveTextShadow(false);
                    loadGeneralConfigurations();
                }
            }
        });

        layoutBinding.sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last accepted size, kept across callbacks so onStopTrackingTouch can save it; it
            // starts at 0, so a drag that never reaches 20 saves nothing.
            int progressValue = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values below 20 are ignored, so with the maximum of 150 set in onPostCreate the
                // bar acts as a 20 to 150 range: dragging down to 15 leaves the sample at the last
                // size of 20 or more.
                if(progress >=20) {
                    progressValue = progress;
                    // setTextSize with a bare float uses sp units, so progress 40 gives 40sp
                    // sample text.
                    layoutBinding.txtLetterSample.setTextSize(progressValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the bar snaps back to the accepted value, which is then saved as the
                // default text size. For example, dragging from 25 down to 10 snaps back to 25 and
                // saves 25.
                if(progressValue >=20) {
                    layoutBinding.sizeSeekBar.setProgress(progressValue);
                    CommonHimnarioSettings.getInstance(layoutBinding.sizeSeekBar.getContext()).setDefaultTextSize(progressValue);
                }
            }
        });

        // Resets these shared fields to the same values GlobalVars declares them with.
        GlobalVars.hymIdxNavigated = -1;
        GlobalVars.viewType = "";

        // The returned instance is discarded; the call runs only for what AdsProvider.getInstance
        // does with this activity.
        AdsProvider.getInstance(this);

    }

    /**
     * Method to load default configurations on load
     * **/
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate, so the binding and its listeners already exist; checking radio
        // buttons and the shadow switch here may therefore fire their listeners.
        loadGeneralConfigurations();
        // The maximum is raised before the stored size is applied, because SeekBar's default
        // maximum of 100 would clamp a stored 120 to 100. setProgress also fires
        // onProgressChanged, which resizes the sample when the value is 20 or more.
        layoutBinding.sizeSeekBar.setMax(150);
        layoutBinding.sizeSeekBar.setProgress(CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultTextSize());
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Open ColorPicker To Select Colors
     * **/
    void openColorPicker(boolean supportsAlpha) {
        // supportsAlpha is passed straight to the dialog, and all three callers pass false. The
        // dialog opens at defaultColor, which the preceding button click has just loaded.
        AmbilWarnaDialog ambilWarnaDialog = new AmbilWarnaDialog(this, defaultColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                Utilities.showToast(getApplicationContext(), R.string.canceled_selection_color,Toast.LENGTH_SHORT);
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                Utilities.showToast(getApplicationContext(), R.string.selected_color_msg,Toast.LENGTH_SHORT);
                // The chosen color is applied to the preview and saved under the setting that
                // matches colorMode.
                defaultColor = color;
                if (colorMode.equals("foreground")) {
                    layoutBinding.txtLetterSample.setTextColor(color);
                    CommonHimnarioSettings.getInstance(getApplicationContext()).setDefaultTextColor(color);
                } else if (colorMode.equals("border")) {
                    // Shadow radius 12, offset 10px right and 10px down, the same layer
                    // loadGeneralConfigurations applies when shadows are on.
                    layoutBinding.txtLetterSample.setShadowLayer(12, 10, 10, color);
                    CommonHimnarioSettings.getInstance(getApplicationContext()).setDefaultBorderColor(color);
                }
                else if(colorMode.equals("background")){
                    // Clears any image loaded earlier so the solid background color is visible.
                    layoutBinding.imgBackground.setImageResource(android.R.color.transparent);
                    layoutBinding.imgBackground.setBackgroundColor(color);
                    CommonHimnarioSettings.getInstance(getApplicationContext()).setDefaultBackgroundColor(color);
                }

            }
        });
        try{
            // Showing a dialog on a finishing activity fails, so it is skipped. Any other
            // exception from show is reported to Crashlytics with a custom key, and the user sees
            // a long toast instead.
            if(!isFinishing()) ambilWarnaDialog.show();
        }catch (Exception ex){
            FirebaseCrashlytics.getInstance().setCustomKey("ERROR_COLOR_PICKER","Error opening color picker: "+ex.getLocalizedMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
            Utilities.showToast(this,getString(R.string.error_open_color_picker), Toast.LENGTH_LONG);
        }

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow simply closes this screen.
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        else{
            return super.onOptionsItemSelected(item);
        }
    }



    /**
     * Receives the clicked radio button; the cast requires the view to be a RadioButton. Only a
     * newly checked button saves. The application type shows the text settings and hides the image
     * settings, and the other two types do the reverse.
     */
    public void onRadioButtonClickedHimnarioType(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.rbtAlternativeHimnario:
                if (checked){
                    CommonHimnarioSettings.getInstance(view.getContext()).setDefaultHimnarioType(Globals.ALTERNATIVOS);
                    layoutBinding.HimnarioTextoSettings.setVisibility(View.GONE);
                    layoutBinding.HimnarioImagenesSettings.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rbtApplicationHimnario:
                if (checked){
                    // The loader matches this literal for the same option. The other two cases
                    // store the Globals values "AlternateImgs" and "NotesImgs", which the loader
                    // also matches as literals.
                    CommonHimnarioSettings.getInstance(view.getContext()).setDefaultHimnarioType("MickeCastImgs");
                    layoutBinding.HimnarioTextoSettings.setVisibility(View.VISIBLE);
                    layoutBinding.HimnarioImagenesSettings.setVisibility(View.GONE);
                }
                break;
            case R.id.rbtNotasHimnario:
                if (checked){
                    CommonHimnarioSettings.getInstance(view.getContext()).setDefaultHimnarioType(Globals.NOTAS);
                    layoutBinding.HimnarioTextoSettings.setVisibility(View.GONE);
                    layoutBinding.HimnarioImagenesSettings.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * The strings saved here equal Globals.CANTADO and Globals.INSTRUMENTAL, which
     * loadGeneralConfigurations uses to restore the selection.
     */
    public void onRadioBttClickedAudioType(View view){
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.rbtCantado:
                if (checked){
                    AppSettings.getInstance(view.getContext()).setDefaultAudioType("Cantado");
                }
                break;
            case R.id.rbtInstrumental:
                if (checked){
                    AppSettings.getInstance(view.getContext()).setDefaultAudioType("Instrumental");
                }
                break;
        }
    }

    /**
     * Each button saves a name that loadGeneralConfigurations matches exactly to re-check the same
     * button, so changing one string alone would leave no animation selected on the next load.
     */
    public void onRadioButtonClickedAnimationType(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.rbtBacktoFront:
                if (checked)
                    CommonHimnarioSettings.getInstance(view.getContext()).setDefaultAnimation("BacktoFrontAnimationType");
                break;
            case R.id.rbtCubo:
                if (checked)
                    CommonHimnarioSettings.getInstance(view.getContext()).setDefaultAnimation("CuboAnimationType");
                break;
            case R.id.rbtFlipHorizontal:
                if (checked)
                    CommonHimnarioSettings.getInstance(view.getContext()).setDefaultAnimation("FlipHorizontalAnimationType");
                break;
            case R.id.rbtFlipPage:
                if (checked)
                    CommonHimnarioSettings.getInstance(view.getContext()).setDefaultAnimation("FlipPageAnimationType");
                break;
            case R.id.rbtSlide:
                if (checked)
                    CommonHimnarioSettings.getInstance(view.getContext()).setDefaultAnimation("SlideAnimationType");
                break;
            case R.id.rbtTablet:
                if (checked)
                    CommonHimnarioSettings.getInstance(view.getContext()).setDefaultAnimation("TabletAnimationType");
                break;
        }
    }


    /**
     * Horizontal shows the slide-mode choices and Vertical hides them, matching how the loader
     * sets SlideModeContainer.
     */
    public void onRadioButtonClickedReadMode(View view){
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.rbtHorizontal:
                if (checked){
                    CommonHimnarioSettings.getInstance(view.getContext()).setDefaultReadMode("Horizontal");
                    layoutBinding.SlideModeContainer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rbtVertical:
                if (checked){
                    CommonHimnarioSettings.getInstance(view.getContext()).setDefaultReadMode("Vertical");
                    layoutBinding.SlideModeContainer.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Saves the slide direction; the loader restores it only while read mode is Horizontal.
     */
    public void onRadioButtonClickedSlideMode(View view){
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.rbtSlideHorizontal:
                if (checked)
                    CommonHimnarioSettings.getInstance(view.getContext()).setDefaultTextSlideMode("Horizontal");
                break;
            case R.id.rbtSlideVertical:
                if (checked)
                    CommonHimnarioSettings.getInstance(view.getContext()).setDefaultTextSlideMode("Vertical");
                break;
        }
    }

    /**
     * Color paints the stored background color on the preview and shows the color-picker
     * container. Image loads the bundled drawable into the preview through Picasso and hides that
     * container.
     */
    public void onRadioButtonClickedBackgroundType(View view){
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.rbtColors:
                if (checked){
                    CommonHimnarioSettings.getInstance(view.getContext()).setDefaultBackgroundType("Color");
                    layoutBinding.imgBackground.setImageResource(android.R.color.transparent);
                    layoutBinding.imgBackground.setBackgroundColor(CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultBackgroundColor());
                    layoutBinding.backgroundColorContainer.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.rbtImages:
                if (checked){
                    CommonHimnarioSettings.getInstance(view.getContext()).setDefaultBackgroundType("Image");
                    layoutBinding.imgBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The drawable is copied to a file named "defaultbkhim2.jpg". If the copy
                    // returns null, the preview keeps whatever it showed before.
                    File file = Utilities.createFileFromResource(getApplicationContext(), R.drawable.bk_viewer_default2, "defaultbkhim2.jpg");
                    if (file != null) {
                        Picasso.get().load(file).into(layoutBinding.imgBackground);
                    }
                    layoutBinding.backgroundColorContainer.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Shows an information dialog explaining the text size setting.
     */
    public void TextSizeHelp(View view){
        Utilities.getInstance(this).showMessage(this, getString(R.string.information_text), getString(R.string.txt_size_help_text));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Same discarded getInstance call as in onCreate, repeated after a configuration change.
        AdsProvider.getInstance(this);
    }

    /**
     * Methodo cargue la configuraciones y caracteristicas de acuerdo a las especificaciones de la aplicacion
     * **/
    private void loadGeneralConfigurations(){
        // Everything is made visible first, and the switch below hides the sections that do not
        // apply. A stored image type matching none of the three cases leaves all sections visible
        // and no type button checked.
        layoutBinding.rbtInstrumental.setVisibility(View.VISIBLE);
        layoutBinding.rbtAlternativeHimnario.setVisibility(View.VISIBLE);
        layoutBinding.rbtNotasHimnario.setVisibility(View.VISIBLE);
        layoutBinding.AudioTypeContainer.setVisibility(View.VISIBLE);
        layoutBinding.HimnarioImagenesSettings.setVisibility(View.VISIBLE);


        //Seteamos la vista del tipo de imagenes
        switch (CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultHimnarioType()) {
            case "AlternateImgs":
                layoutBinding.rbtAlternativeHimnario.setChecked(true);
                layoutBinding.HimnarioTextoSettings.setVisibility(View.GONE);
                layoutBinding.HimnarioImagenesSettings.setVisibility(View.VISIBLE);
                break;
            case "MickeCastImgs":
                layoutBinding.rbtApplicationHimnario.setChecked(true);
                layoutBinding.HimnarioTextoSettings.setVisibility(View.VISIBLE);
                layoutBinding.HimnarioImagenesSettings.setVisibility(View.GONE);
                layoutBinding.imgBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Only the application type restores the background preview: "Image" loads the
                // bundled picture, and any other stored value is treated as Color and paints the
                // stored background color.
                if(CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultBackgroundType().equals("Image")){
                    layoutBinding.rbtImages.setChecked(true);
                    layoutBinding.backgroundColorContainer.setVisibility(View.GONE);
                    File file = Utilities.createFileFromResource(getApplicationContext(), R.drawable.bk_viewer_default2, "defaultbkhim2.jpg");
                    if (file != null) {
                        Picasso.get().load(file).into(layoutBinding.imgBackground);
                    }
                }else{
                    layoutBinding.rbtColors.setChecked(true);
                    layoutBinding.backgroundColorContainer.setVisibility(View.VISIBLE);
                    layoutBinding.imgBackground.setBackgroundColor(CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultBackgroundColor());
                }

                break;
            case "NotesImgs":
                layoutBinding.rbtNotasHimnario.setChecked(true);
                layoutBinding.HimnarioTextoSettings.setVisibility(View.GONE);
                layoutBinding.HimnarioImagenesSettings.setVisibility(View.VISIBLE);
                break;
        }

        //Seteamos la configuracion de animaciones del himno
        switch (CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultAnimation()) {
            case "BacktoFrontAnimationType":
                layoutBinding.rbtBacktoFront.setChecked(true);
                break;
            case "CuboAnimationType":
                layoutBinding.rbtCubo.setChecked(true);
                break;
            case "FlipHorizontalAnimationType":
                layoutBinding.rbtFlipHorizontal.setChecked(true);
                break;
            case "FlipPageAnimationType":
                layoutBinding.rbtFlipPage.setChecked(true);
                break;
            case "SlideAnimationType":
                layoutBinding.rbtSlide.setChecked(true);
                break;
            case "TabletAnimationType":
                layoutBinding.rbtTablet.setChecked(true);
                break;
        }

        //Seteamos la configuracion de audio
        switch (AppSettings.getInstance(getApplicationContext()).getDefaultAudioType()) {
            case Globals.INSTRUMENTAL:
                layoutBinding.rbtInstrumental.setChecked(true);
                break;
            case Globals.CANTADO:
                layoutBinding.rbtCantado.setChecked(true);
                break;
        }

        //Seteamos la configuracion de modalidad de lectura
        switch (CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultReadMode()) {
            case "Horizontal":
                layoutBinding.rbtHorizontal.setChecked(true);
                layoutBinding.SlideModeContainer.setVisibility(View.VISIBLE);
                // Slide mode is restored only under Horizontal read mode, the one case where its
                // container is visible.
                switch (CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultTextSlideMode()) {
                    case "Horizontal":
                        layoutBinding.rbtSlideHorizontal.setChecked(true);
                        break;
                    case "Vertical":
                        layoutBinding.rbtSlideVertical.setChecked(true);
                        break;
                }
                break;
            case "Vertical":
                layoutBinding.rbtVertical.setChecked(true);
                layoutBinding.SlideModeContainer.setVisibility(View.GONE);
                break;
        }

        //Seteamos tamaño de fuente y color de fuente
        layoutBinding.txtLetterSample.setTextSize(CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultTextSize());
        layoutBinding.txtLetterSample.setTextColor(CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultTextColor());
        // With shadows on, the sample gets radius 12, offset 10,10 in the stored border color;
        // with shadows off, radius 0 and a transparent color remove it. setChecked fires the
        // switch listener only when the state changes; that listener saves the same value and runs
        // this method once more.
        if(CommonHimnarioSettings.getInstance(getApplicationContext()).isActiveTextShadow()){
            layoutBinding.switchActiveShadow.setChecked(true);
            layoutBinding.txtLetterSample.setShadowLayer(12, 10, 10, CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultBorderColor());
        }else{
            layoutBinding.switchActiveShadow.setChecked(false);
            layoutBinding.txtLetterSample.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        }


    }


}
