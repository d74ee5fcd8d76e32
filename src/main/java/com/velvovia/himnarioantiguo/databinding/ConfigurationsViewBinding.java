/*
 * Wraps a view tree inflated from the configurations_view layout in an object whose public final
 * fields point straight at its child views, so callers need no lookups of their own. Both inflate
 * overloads build the tree and hand its root to bind, and bind is the only caller of the private
 * constructor. bind looks up fifty-one child IDs one after another and stops at the first that is
 * missing, throwing with that resource's name. So an instance exists only when every looked-up
 * view was found. The object holds no state beyond references to views it neither owns nor
 * changes.
 */
package com.velvovia.himnarioantiguo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.velvovia.himnarioantiguo.R;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing this
 * layout's fields. Every field is final and set once by the constructor, so a binding never
 * switches to a different view later.
 */
public final class ConfigurationsViewBinding implements ViewBinding {
    /**
     * The outermost view that bind received, cast to RelativeLayout. Unlike the child fields it is
     * private and is exposed only through getRoot.
     */
    private final RelativeLayout rootView;
    /**
     * The public fields are declared in the same order bind looks them up. So when several views
     * are missing, the one nearest the top of this list is the one the error reports.
     */
    public final LinearLayout AudioTypeContainer;
    public final LinearLayout HimnarioImagenesSettings;
    public final LinearLayout HimnarioTextoSettings;
    public final LinearLayout SlideModeContainer;
    /**
     * The only child field typed RelativeLayout, the same class as the root. bind checks that the
     * view under this ID is a RelativeLayout.
     */
    public final RelativeLayout adViewBorder;
    public final LinearLayout backgroundColorContainer;
    /**
     * The three Button fields come from lookups seven to nine. This class only stores them and
     * attaches no click handling, so listeners must be set by whoever holds the binding.
     */
    public final Button bttSelectBordoColor;
    public final Button bttSelectColorFondo;
    public final Button bttSelectLetterColor;
    /**
     * Five RadioGroup fields sit here and a sixth, rbtGroupAudioType, sits among the buttons.
     * Nothing in this class records which RadioButton fields belong to which group. That grouping
     * is fixed by the view tree, not by the binding.
     */
    public final RadioGroup defaultAnimation;
    public final RadioGroup defaultBackgroundMode;
    public final RadioGroup defaultHimnario;
    public final RadioGroup defaultReadMode;
    public final RadioGroup defaultTransitionMode;
    /**
     * Typed as plain View, so any view class under this ID is accepted and none of its children
     * are reachable through this binding. Its layout ID is footer_include with an underscore,
     * which is the spelling an error message would show.
     */
    public final View footerInclude;
    public final FrameLayout footerProgressBarHolder;
    public final ImageView imgBackground;
    /**
     * Found by searching the whole tree like every other field. Holding it does not give access to
     * its content except through the other fields, which are found independently.
     */
    public final ScrollView mainContainer;
    /**
     * Seventeen RadioButton fields run from here to rbtVertical, with rbtGroupAudioType between
     * rbtFlipPage and rbtHorizontal. Each is found by searching down from the root, so how deeply
     * a button is nested inside a group does not affect the lookup.
     */
    public final RadioButton rbtAlternativeHimnario;
    public final RadioButton rbtApplicationHimnario;
    public final RadioButton rbtBacktoFront;
    public final RadioButton rbtCantado;
    public final RadioButton rbtColors;
    public final RadioButton rbtCubo;
    public final RadioButton rbtFlipHorizontal;
    public final RadioButton rbtFlipPage;
    /**
     * A RadioGroup despite its rbt prefix. bind assigns it to a RadioGroup local, so the view
     * under this ID must be a RadioGroup or a subclass, or that assignment throws
     * ClassCastException.
     */
    public final RadioGroup rbtGroupAudioType;
    public final RadioButton rbtHorizontal;
    public final RadioButton rbtImages;
    public final RadioButton rbtInstrumental;
    public final RadioButton rbtNotasHimnario;
    public final RadioButton rbtSlide;
    public final RadioButton rbtSlideHorizontal;
    public final RadioButton rbtSlideVertical;
    public final RadioButton rbtTablet;
    public final RadioButton rbtVertical;
    /**
     * Its range and current progress come from the layout or from callers. This class neither
     * reads nor sets any value on it.
     */
    public final SeekBar sizeSeekBar;
    /**
     * An androidx SwitchCompat, not the platform Switch, which is a separate class. The view
     * declared under this ID must be a SwitchCompat for the typed assignment in bind to succeed.
     */
    public final SwitchCompat switchActiveShadow;
    /**
     * One of six LinearLayout fields, alongside the four at the top and backgroundColorContainer.
     * It is the last lookup before the toolbar.
     */
    public final LinearLayout tabHimnarioConfigurations;
    /**
     * Holds a nested binding rather than a view. bind finds the view with ID toolbar and passes it
     * to GenericToolbarBinding.bind, and stores the result here, so the toolbar's own children are
     * reached through this object.
     */
    public final GenericToolbarBinding toolbar;
    /**
     * The eleven TextView fields are the last lookups in bind. Only success of the final one,
     * txtSlideMode, leads to construction.
     */
    public final TextView txtAnimations;
    public final TextView txtAudioType;
    public final TextView txtBackgroundMode;
    public final TextView txtBordo;
    public final TextView txtColorFondo;
    public final TextView txtColors;
    public final TextView txtDefaultHimno;
    public final TextView txtLetterSample;
    public final TextView txtReadmode;
    public final TextView txtSize;
    /**
     * Last field and last constructor argument. Adding a view means adding a field, a constructor
     * parameter in the matching position, an assignment, and a lookup step in bind, each in
     * matching order.
     */
    public final TextView txtSlideMode;

    /**
     * Private, so bind is the only way to obtain an instance, and every instance has passed all of
     * bind's checks. Many neighbouring parameters share a type, so swapping two of them would
     * still compile and silently put a view in the wrong field.
     */
    private ConfigurationsViewBinding(RelativeLayout rootView,
            LinearLayout AudioTypeContainer,
            LinearLayout HimnarioImagenesSettings,
            LinearLayout HimnarioTextoSettings,
            LinearLayout SlideModeContainer,
            RelativeLayout adViewBorder,
            LinearLayout backgroundColorContainer,
            Button bttSelectBordoColor,
            Button bttSelectColorFondo,
            Button bttSelectLetterColor,
            RadioGroup defaultAnimation,
            RadioGroup defaultBackgroundMode,
            RadioGroup defaultHimnario,
            RadioGroup defaultReadMode,
            RadioGroup defaultTransitionMode,
            View footerInclude,
            FrameLayout footerProgressBarHolder,
            ImageView imgBackground,
            ScrollView mainContainer,
            RadioButton rbtAlternativeHimnario,
            RadioButton rbtApplicationHimnario,
            RadioButton rbtBacktoFront,
            RadioButton rbtCantado,
            RadioButton rbtColors,
            RadioButton rbtCubo,
            RadioButton rbtFlipHorizontal,
            RadioButton rbtFlipPage,
            RadioGroup rbtGroupAudioType,
            RadioButton rbtHorizontal,
            RadioButton rbtImages,
            RadioButton rbtInstrumental,
            RadioButton rbtNotasHimnario,
            RadioButton rbtSlide,
            RadioButton rbtSlideHorizontal,
            RadioButton rbtSlideVertical,
            RadioButton rbtTablet,
            RadioButton rbtVertical,
            SeekBar sizeSeekBar,
            SwitchCompat switchActiveShadow,
            LinearLayout tabHimnarioConfigurations,
            GenericToolbarBinding toolbar,
            TextView txtAnimations,
            TextView txtAudioType,
            TextView txtBackgroundMode,
            TextView txtBordo,
            TextView txtColorFondo,
            TextView txtColors,
            TextView txtDefaultHimno,
            TextView txtLetterSample,
            TextView txtReadmode,
            TextView txtSize,
            TextView txtSlideMode) {
        // Only assignment happens here. No view is modified, moved, or given listeners, so
        // building a binding has no visible effect on the screen.
        this.rootView = rootView;
        this.AudioTypeContainer = AudioTypeContainer;
        this.HimnarioImagenesSettings = HimnarioImagenesSettings;
        this.HimnarioTextoSettings = HimnarioTextoSettings;
        this.SlideModeContainer = SlideModeContainer;
        this.adViewBorder = adViewBorder;
        this.backgroundColorContainer = backgroundColorContainer;
        this.bttSelectBordoColor = bttSelectBordoColor;
        this.bttSelectColorFondo = bttSelectColorFondo;
        this.bttSelectLetterColor = bttSelectLetterColor;
        this.defaultAnimation = defaultAnimation;
        this.defaultBackgroundMode = defaultBackgroundMode;
        this.defaultHimnario = defaultHimnario;
        this.defaultReadMode = defaultReadMode;
        this.defaultTransitionMode = defaultTransitionMode;
        this.footerInclude = footerInclude;
        this.footerProgressBarHolder = footerProgressBarHolder;
        this.imgBackground = imgBackground;
        this.mainContainer = mainContainer;
        this.rbtAlternativeHimnario = rbtAlternativeHimnario;
        this.rbtApplicationHimnario = rbtApplicationHimnario;
        this.rbtBacktoFront = rbtBacktoFront;
        this.rbtCantado = rbtCantado;
        this.rbtColors = rbtColors;
        this.rbtCubo = rbtCubo;
        this.rbtFlipHorizontal = rbtFlipHorizontal;
        this.rbtFlipPage = rbtFlipPage;
        this.rbtGroupAudioType = rbtGroupAudioType;
        this.rbtHorizontal = rbtHorizontal;
        this.rbtImages = rbtImages;
        this.rbtInstrumental = rbtInstrumental;
        this.rbtNotasHimnario = rbtNotasHimnario;
        this.rbtSlide = rbtSlide;
        this.rbtSlideHorizontal = rbtSlideHorizontal;
        this.rbtSlideVertical = rbtSlideVertical;
        this.rbtTablet = rbtTablet;
        this.rbtVertical = rbtVertical;
        this.sizeSeekBar = sizeSeekBar;
        this.switchActiveShadow = switchActiveShadow;
        this.tabHimnarioConfigurations = tabHimnarioConfigurations;
        this.toolbar = toolbar;
        this.txtAnimations = txtAnimations;
        this.txtAudioType = txtAudioType;
        this.txtBackgroundMode = txtBackgroundMode;
        this.txtBordo = txtBordo;
        this.txtColorFondo = txtColorFondo;
        this.txtColors = txtColors;
        this.txtDefaultHimno = txtDefaultHimno;
        this.txtLetterSample = txtLetterSample;
        this.txtReadmode = txtReadmode;
        this.txtSize = txtSize;
        this.txtSlideMode = txtSlideMode;
    }

    /**
     * Narrows the ViewBinding return type from View to RelativeLayout. It returns the same object
     * bind received, with no lookup or copy, so placing it on screen shows the views the fields
     * point to.
     */
    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * With a null parent the inflater has no container to build layout parameters from. The root's
     * own layout_ attributes in the XML therefore take no effect until the caller adds the view to
     * a container with parameters of its own.
     */
    public static ConfigurationsViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null when attachToParent is true, because addView is called
     * on it. With attachToParent false, parent may be null and is used only by the inflater.
     */
    public static ConfigurationsViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attaching is requested. With true,
        // the inflater would return the parent instead of the new root, and bind needs the
        // layout's own root to search and cast. A non-null parent still lets the inflater create
        // matching layout parameters for the root.
        View root = inflater.inflate(R.layout.configurations_view, parent, false);
        if (attachToParent) {
            // The new view is added as the parent's last child. This happens before bind runs, so
            // if bind then throws, the view stays attached to the parent.
            parent.addView(root);
        }
        // Both inflate overloads end here. The lookups and the failure behaviour are the same
        // whether or not the view was attached.
        return bind(root);
    }

    /**
     * Accepts any view tree, not only one made by inflate. rootView must be non-null, since
     * findViewById is called on it at once, and it must be a RelativeLayout or the final cast
     * fails. Lookups run one at a time in a nest of ifs with no else branches, and control reaches
     * the constructor only by passing every check.
     */
    public static ConfigurationsViewBinding bind(View rootView) {
        // i always holds the ID of the lookup in progress, because each step sets it before its
        // findViewById. When a lookup returns null and control falls out of the nest, the throw at
        // the end reads exactly the ID that failed.
        int i = R.id.AudioTypeContainer;

        // findViewById is the generic form here, so its result is cast to the declared local type
        // on assignment. A view of an unrelated class under this ID throws ClassCastException on
        // this line instead of reaching the null check.
        LinearLayout AudioTypeContainer = rootView.findViewById(i);
        if (AudioTypeContainer != null) {
            // Example: if AudioTypeContainer was found but HimnarioImagenesSettings is absent, i
            // now holds the HimnarioImagenesSettings ID. The check below is false, every enclosing
            // block ends, and the thrown message names HimnarioImagenesSettings.
            i = R.id.HimnarioImagenesSettings;

            LinearLayout HimnarioImagenesSettings = rootView.findViewById(i);
            if (HimnarioImagenesSettings != null) {
                i = R.id.HimnarioTextoSettings;

                LinearLayout HimnarioTextoSettings = rootView.findViewById(i);
                if (HimnarioTextoSettings != null) {
                    // Lookup four. No lookup depends on the result of an earlier one; the order
                    // only decides which missing ID is reported first.
                    i = R.id.SlideModeContainer;

                    LinearLayout SlideModeContainer = rootView.findViewById(i);
                    if (SlideModeContainer != null) {
                        i = R.id.adViewBorder;

                        RelativeLayout adViewBorder = rootView.findViewById(i);
                        if (adViewBorder != null) {
                            i = R.id.backgroundColorContainer;

                            LinearLayout backgroundColorContainer = rootView.findViewById(i);
                            if (backgroundColorContainer != null) {
                                i = R.id.bttSelectBordoColor;

                                Button bttSelectBordoColor = rootView.findViewById(i);
                                if (bttSelectBordoColor != null) {
                                    i = R.id.bttSelectColorFondo;

                                    Button bttSelectColorFondo = rootView.findViewById(i);
                                    if (bttSelectColorFondo != null) {
                                        i = R.id.bttSelectLetterColor;

                                        Button bttSelectLetterColor = rootView.findViewById(i);
                                        if (bttSelectLetterColor != null) {
                                            i = R.id.defaultAnimation;

                                            // Suppose both defaultAnimation, lookup ten, and
                                            // txtSize, lookup fifty, are absent. This lookup fails
                                            // first and i keeps the defaultAnimation ID, so
                                            // txtSize is never searched. Fixing one missing view
                                            // can therefore reveal the next one on a later run.
                                            RadioGroup defaultAnimation = rootView.findViewById(i);
                                            if (defaultAnimation != null) {
                                                i = R.id.defaultBackgroundMode;

                                                RadioGroup defaultBackgroundMode = rootView.findViewById(i);
                                                if (defaultBackgroundMode != null) {
                                                    i = R.id.defaultHimnario;

                                                    RadioGroup defaultHimnario = rootView.findViewById(i);
                                                    if (defaultHimnario != null) {
                                                        i = R.id.defaultReadMode;

                                                        RadioGroup defaultReadMode = rootView.findViewById(i);
                                                        if (defaultReadMode != null) {
                                                            i = R.id.defaultTransitionMode;

                                                            // Lookup fourteen closes the run of RadioGroup IDs
                                                            // that begin with default. Each of those five had to
                                                            // be a RadioGroup or subclass to pass its
                                                            // assignment.
                                                            RadioGroup defaultTransitionMode = rootView.findViewById(i);
                                                            if (defaultTransitionMode != null) {
                                                                // The ID is spelled footer_include while the local
                                                                // and the field use footerInclude. If it is missing,
                                                                // the message carries the underscored resource name,
                                                                // so that spelling is what to search for in the
                                                                // layout.
                                                                i = R.id.footer_include;

                                                                // Because the local is a plain View, any view class
                                                                // passes here; only the presence of footer_include
                                                                // is checked.
                                                                View footerInclude = rootView.findViewById(i);
                                                                if (footerInclude != null) {
                                                                    i = R.id.footerProgressBarHolder;

                                                                    // The view under this ID must be a FrameLayout or a
                                                                    // subclass of it.
                                                                    FrameLayout footerProgressBarHolder = rootView.findViewById(i);
                                                                    if (footerProgressBarHolder != null) {
                                                                        i = R.id.imgBackground;

                                                                        ImageView imgBackground = rootView.findViewById(i);
                                                                        if (imgBackground != null) {
                                                                            i = R.id.mainContainer;

                                                                            ScrollView mainContainer = rootView.findViewById(i);
                                                                            if (mainContainer != null) {
                                                                                i = R.id.rbtAlternativeHimnario;

                                                                                // Lookup nineteen starts the RadioButton run, which
                                                                                // ends at rbtVertical, lookup thirty-six. Only
                                                                                // rbtGroupAudioType, at position twenty-seven,
                                                                                // breaks the run.
                                                                                RadioButton rbtAlternativeHimnario = rootView.findViewById(i);
                                                                                if (rbtAlternativeHimnario != null) {
                                                                                    i = R.id.rbtApplicationHimnario;

                                                                                    RadioButton rbtApplicationHimnario = rootView.findViewById(i);
                                                                                    if (rbtApplicationHimnario != null) {
                                                                                        i = R.id.rbtBacktoFront;

                                                                                        RadioButton rbtBacktoFront = rootView.findViewById(i);
                                                                                        if (rbtBacktoFront != null) {
                                                                                            i = R.id.rbtCantado;

                                                                                            RadioButton rbtCantado = rootView.findViewById(i);
                                                                                            if (rbtCantado != null) {
                                                                                                i = R.id.rbtColors;

                                                                                                RadioButton rbtColors = rootView.findViewById(i);
                                                                                                if (rbtColors != null) {
                                                                                                    i = R.id.rbtCubo;

                                                                                                    RadioButton rbtCubo = rootView.findViewById(i);
                                                                                                    if (rbtCubo != null) {
                                                                                                        i = R.id.rbtFlipHorizontal;

                                                                                                        RadioButton rbtFlipHorizontal = rootView.findViewById(i);
                                                                                                        if (rbtFlipHorizontal != null) {
                                                                                                            i = R.id.rbtFlipPage;

                                                                                                            RadioButton rbtFlipPage = rootView.findViewById(i);
                                                                                                            if (rbtFlipPage != null) {
                                                                                                                i = R.id.rbtGroupAudioType;

                                                                                                                // Unlike its neighbours, this ID must resolve to a
                                                                                                                // RadioGroup. A RadioButton carrying this ID would
                                                                                                                // fail the cast on this line.
                                                                                                                RadioGroup rbtGroupAudioType = rootView.findViewById(i);
                                                                                                                if (rbtGroupAudioType != null) {
                                                                                                                    i = R.id.rbtHorizontal;

                                                                                                                    RadioButton rbtHorizontal = rootView.findViewById(i);
                                                                                                                    if (rbtHorizontal != null) {
                                                                                                                        i = R.id.rbtImages;

                                                                                                                        RadioButton rbtImages = rootView.findViewById(i);
                                                                                                                        if (rbtImages != null) {
                                                                                                                            i = R.id.rbtInstrumental;

                                                                                                                            RadioButton rbtInstrumental = rootView.findViewById(i);
                                                                                                                            if (rbtInstrumental != null) {
                                                                                                                                i = R.id.rbtNotasHimnario;

                                                                                                                                RadioButton rbtNotasHimnario = rootView.findViewById(i);
                                                                                                                                if (rbtNotasHimnario != null) {
                                                                                                                                    i = R.id.rbtSlide;

                                                                                                                                    RadioButton rbtSlide = rootView.findViewById(i);
                                                                                                                                    if (rbtSlide != null) {
                                                                                                                                        i = R.id.rbtSlideHorizontal;

                                                                                                                                        RadioButton rbtSlideHorizontal = rootView.findViewById(i);
                                                                                                                                        if (rbtSlideHorizontal != null) {
                                                                                                                                            i = R.id.rbtSlideVertical;

                                                                                                                                            RadioButton rbtSlideVertical = rootView.findViewById(i);
                                                                                                                                            if (rbtSlideVertical != null) {
                                                                                                                                                i = R.id.rbtTablet;

                                                                                                                                                RadioButton rbtTablet = rootView.findViewById(i);
                                                                                                                                                if (rbtTablet != null) {
                                                                                                                                                    i = R.id.rbtVertical;

                                                                                                                                                    RadioButton rbtVertical = rootView.findViewById(i);
                                                                                                                                                    if (rbtVertical != null) {
                                                                                                                                                        i = R.id.sizeSeekBar;

                                                                                                                                                        // Lookup thirty-seven. By now thirty-six views have
                                                                                                                                                        // been found but are held only in locals, so a
                                                                                                                                                        // failure here discards them all and leaves no
                                                                                                                                                        // binding object behind.
                                                                                                                                                        SeekBar sizeSeekBar = rootView.findViewById(i);
                                                                                                                                                        if (sizeSeekBar != null) {
                                                                                                                                                            i = R.id.switchActiveShadow;

                                                                                                                                                            // The view under this ID must be a SwitchCompat or a
                                                                                                                                                            // subclass. A platform Switch looks similar on
                                                                                                                                                            // screen but is not one, and would fail the cast.
                                                                                                                                                            SwitchCompat switchActiveShadow = rootView.findViewById(i);
                                                                                                                                                            if (switchActiveShadow != null) {
                                                                                                                                                                i = R.id.tabHimnarioConfigurations;

                                                                                                                                                                // Lookup thirty-nine, the last plain view before the
                                                                                                                                                                // toolbar. Like the five other LinearLayout fields,
                                                                                                                                                                // it must be a LinearLayout or subclass.
                                                                                                                                                                LinearLayout tabHimnarioConfigurations = rootView.findViewById(i);
                                                                                                                                                                if (tabHimnarioConfigurations != null) {
                                                                                                                                                                    // The toolbar ID is looked up as a plain View first.
                                                                                                                                                                    // If that returns null, the throw names toolbar just
                                                                                                                                                                    // as it would any other missing view.
                                                                                                                                                                    i = R.id.toolbar;


                                                                                                                                                                    View toolbarView = rootView.findViewById(i);
                                                                                                                                                                    if (toolbarView != null) {

                                                                                                                                                                        // The found view is handed to
                                                                                                                                                                        // GenericToolbarBinding.bind, and that call's
                                                                                                                                                                        // result, not the raw view, becomes the toolbar
                                                                                                                                                                        // field. i still holds the toolbar ID during this
                                                                                                                                                                        // call and is moved on only after it returns.
                                                                                                                                                                        GenericToolbarBinding toolbarBinding = GenericToolbarBinding.bind(toolbarView);


                                                                                                                                                                        // The usual pattern resumes after the nested
                                                                                                                                                                        // binding, with this lookup and ten more TextView
                                                                                                                                                                        // lookups before construction.
                                                                                                                                                                        i = R.id.txtAnimations;

                                                                                                                                                                        TextView txtAnimations = rootView.findViewById(i);
                                                                                                                                                                        if (txtAnimations != null) {
                                                                                                                                                                            i = R.id.txtAudioType;

                                                                                                                                                                            TextView txtAudioType = rootView.findViewById(i);
                                                                                                                                                                            if (txtAudioType != null) {
                                                                                                                                                                                i = R.id.txtBackgroundMode;

                                                                                                                                                                                TextView txtBackgroundMode = rootView.findViewById(i);
                                                                                                                                                                                if (txtBackgroundMode != null) {
                                                                                                                                                                                    i = R.id.txtBordo;

                                                                                                                                                                                    TextView txtBordo = rootView.findViewById(i);
                                                                                                                                                                                    if (txtBordo != null) {
                                                                                                                                                                                        i = R.id.txtColorFondo;

                                                                                                                                                                                        TextView txtColorFondo = rootView.findViewById(i);
                                                                                                                                                                                        if (txtColorFondo != null) {
                                                                                                                                                                                            i = R.id.txtColors;

                                                                                                                                                                                            TextView txtColors = rootView.findViewById(i);
                                                                                                                                                                                            if (txtColors != null) {
                                                                                                                                                                                                i = R.id.txtDefaultHimno;

                                                                                                                                                                                                TextView txtDefaultHimno = rootView.findViewById(i);
                                                                                                                                                                                                if (txtDefaultHimno != null) {
                                                                                                                                                                                                    i = R.id.txtLetterSample;

                                                                                                                                                                                                    TextView txtLetterSample = rootView.findViewById(i);
                                                                                                                                                                                                    if (txtLetterSample != null) {
                                                                                                                                                                                                        i = R.id.txtReadmode;

                                                                                                                                                                                                        // Spelled txtReadmode with a lower-case m, while the
                                                                                                                                                                                                        // RadioGroup is defaultReadMode. Each name has to
                                                                                                                                                                                                        // match its own layout ID, not the other.
                                                                                                                                                                                                        TextView txtReadmode = rootView.findViewById(i);
                                                                                                                                                                                                        if (txtReadmode != null) {
                                                                                                                                                                                                            i = R.id.txtSize;

                                                                                                                                                                                                            TextView txtSize = rootView.findViewById(i);
                                                                                                                                                                                                            if (txtSize != null) {
                                                                                                                                                                                                                i = R.id.txtSlideMode;

                                                                                                                                                                                                                // Fifty-first and final lookup. When it succeeds, i
                                                                                                                                                                                                                // still holds this ID but is never read again,
                                                                                                                                                                                                                // because the method returns.
                                                                                                                                                                                                                TextView txtSlideMode = rootView.findViewById(i);
                                                                                                                                                                                                                if (txtSlideMode != null) {

                                                                                                                                                                                                                    // The root is cast only after every child was found.
                                                                                                                                                                                                                    // A tree with all IDs present but a root that is not
                                                                                                                                                                                                                    // a RelativeLayout fails here with
                                                                                                                                                                                                                    // ClassCastException rather than the missing-view
                                                                                                                                                                                                                    // message. The arguments follow constructor order,
                                                                                                                                                                                                                    // with toolbarBinding in the toolbar slot.
                                                                                                                                                                                                                    return new ConfigurationsViewBinding((RelativeLayout) rootView,


                                                                                                                                                                                                                            AudioTypeContainer,
                                                                                                                                                                                                                            HimnarioImagenesSettings,
                                                                                                                                                                                                                            HimnarioTextoSettings,
                                                                                                                                                                                                                            SlideModeContainer,
                                                                                                                                                                                                                            adViewBorder,
                                                                                                                                                                                                                            backgroundColorContainer,
                                                                                                                                                                                                                            bttSelectBordoColor,
                                                                                                                                                                                                                            bttSelectColorFondo,
                                                                                                                                                                                                                            bttSelectLetterColor,
                                                                                                                                                                                                                            defaultAnimation,
                                                                                                                                                                                                                            defaultBackgroundMode,
                                                                                                                                                                                                                            defaultHimnario,
                                                                                                                                                                                                                            defaultReadMode,
                                                                                                                                                                                                                            defaultTransitionMode,
                                                                                                                                                                                                                            footerInclude,
                                                                                                                                                                                                                            footerProgressBarHolder,
                                                                                                                                                                                                                            imgBackground,
                                                                                                                                                                                                                            mainContainer,
                                                                                                                                                                                                                            rbtAlternativeHimnario,
                                                                                                                                                                                                                            rbtApplicationHimnario,
                                                                                                                                                                                                                            rbtBacktoFront,
                                                                                                                                                                                                                            rbtCantado,
                                                                                                                                                                                                                            rbtColors,
                                                                                                                                                                                                                            rbtCubo,
                                                                                                                                                                                                                            rbtFlipHorizontal,
                                                                                                                                                                                                                            rbtFlipPage,
                                                                                                                                                                                                                            rbtGroupAudioType,
                                                                                                                                                                                                                            rbtHorizontal,
                                                                                                                                                                                                                            rbtImages,
                                                                                                                                                                                                                            rbtInstrumental,
                                                                                                                                                                                                                            rbtNotasHimnario,
                                                                                                                                                                                                                            rbtSlide,
                                                                                                                                                                                                                            rbtSlideHorizontal,
                                                                                                                                                                                                                            rbtSlideVertical,
                                                                                                                                                                                                                            rbtTablet,
                                                                                                                                                                                                                            rbtVertical,
                                                                                                                                                                                                                            sizeSeekBar,
                                                                                                                                                                                                                            switchActiveShadow,
                                                                                                                                                                                                                            tabHimnarioConfigurations,
                                                                                                                                                                                                                            toolbarBinding,
                                                                                                                                                                                                                            txtAnimations,
                                                                                                                                                                                                                            txtAudioType,
                                                                                                                                                                                                                            txtBackgroundMode,
                                                                                                                                                                                                                            txtBordo,
                                                                                                                                                                                                                            txtColorFondo,
                                                                                                                                                                                                                            txtColors,
                                                                                                                                                                                                                            txtDefaultHimno,
                                                                                                                                                                                                                            txtLetterSample,
                                                                                                                                                                                                                            txtReadmode,
                                                                                                                                                                                                                            txtSize,
                                                                                                                                                                                                                            txtSlideMode);
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some findViewById returned null, since every successful path returns
        // above. getResourceName turns i into the resource's full name, so the message reads as
        // package:id/name rather than a bare number. The exception type is NullPointerException
        // even though nothing was dereferenced.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
