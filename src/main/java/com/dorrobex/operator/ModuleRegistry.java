package com.dorrobex.operator;

import com.dorrobex.core.AppContext;
// import com.dorrobex.core.component.element.animation.AnimationModule;
// import com.dorrobex.core.component.element.clipboard.ClipboardModule;
// import com.dorrobex.core.component.element.color.ColorModule;
// import com.dorrobex.core.component.element.device.DeviceModule;
// import com.dorrobex.core.component.element.event.EventModule;
// import com.dorrobex.core.component.element.font.FontModule;
// import com.dorrobex.core.component.element.geometry.InsetsModule;
// import com.dorrobex.core.component.element.geometry.MatrixModule;
// import com.dorrobex.core.component.element.geometry.PointModule;
// import com.dorrobex.core.component.element.geometry.RectModule;
// import com.dorrobex.core.component.element.geometry.SizeModule;
// import com.dorrobex.core.component.element.geometry.TransformModule;
// import com.dorrobex.core.component.element.keyboard.KeyEventModule;
// import com.dorrobex.core.component.element.keyboard.KeyboardModule;
// import com.dorrobex.core.component.element.media.MediaModule;
// import com.dorrobex.core.component.element.storage.StorageModule;
// import com.dorrobex.core.component.element.timer.TimerModule;
// import com.dorrobex.core.component.widget.button.ButtonComponent;
// import com.dorrobex.core.component.widget.cell.CellComponent;
// import com.dorrobex.core.component.widget.cell.CellGroupComponent;
// import com.dorrobex.core.component.widget.cell.CellHeaderComponent;
// import com.dorrobex.core.component.widget.checkbox.CheckboxComponent;
// import com.dorrobex.core.component.widget.dialog.DialogComponent;
// import com.dorrobex.core.component.widget.form.FormComponent;
// import com.dorrobex.core.component.widget.frame.FrameComponent;
// import com.dorrobex.core.component.widget.frame.FrameGroupComponent;
// import com.dorrobex.core.component.widget.grid.GridComponent;
// import com.dorrobex.core.component.widget.grid.GridItemComponent;
// import com.dorrobex.core.component.widget.icon.IconComponent;
// import com.dorrobex.core.component.widget.image.ImageComponent;
import com.dorrobex.input.InputComponent;
// import com.dorrobex.core.component.widget.label.LabelComponent;
// import com.dorrobex.core.component.widget.link.LinkComponent;
// import com.dorrobex.core.component.widget.list.ListItemComponent;
// import com.dorrobex.core.component.widget.list.ListViewComponent;
// import com.dorrobex.core.component.widget.navigator.NavigatorComponent;
// import com.dorrobex.core.component.widget.picker.PickerComponent;
import com.dorrobex.ui.progress.ProgressComponent;
// import com.dorrobex.core.component.widget.radio.RadioComponent;
import com.dorrobex.ui.radio.RadioGroupFactory;
import com.dorrobex.ui.refresh.RefreshComponent;
import com.dorrobex.richtext.RichTextComponent;
// import com.dorrobex.core.component.widget.safearea.SafeAreaComponent;
// import com.dorrobex.core.component.widget.scroll.HorizontalScrollComponent;
// import com.dorrobex.core.component.widget.scroll.NestedScrollComponent;
// import com.dorrobex.core.component.widget.scroll.PagerComponent;
// import com.dorrobex.core.component.widget.scroll.ScrollViewComponent;
// import com.dorrobex.core.component.widget.slider.SliderComponent;
// import com.dorrobex.core.component.widget.slider.SliderTrackComponent;
// import com.dorrobex.core.component.widget.stack.StackComponent;
// import com.dorrobex.core.component.widget.swiper.SwiperComponent;
// import com.dorrobex.core.component.widget.text.TextComponent;
// import com.dorrobex.core.component.widget.textarea.TextAreaComponent;
// import com.dorrobex.core.component.widget.toggle.SwitchComponent;
// import com.dorrobex.core.component.widget.video.VideoComponent;
// import com.dorrobex.core.component.widget.view.ViewComponent;
// import com.dorrobex.core.component.widget.web.WebViewComponent;
import com.dorrobex.canvas.ImageBitmapModule;
import com.dorrobex.canvas.CanvasModule;
// import com.dorrobex.core.graphics.context.RenderingContextModule;
import com.dorrobex.canvas.GraphicsModule;
// import com.dorrobex.core.graphics.gradient.GradientModule;

public class ModuleRegistry {
    private final AppContext app;
    /**
     * The host's DomQuery holds the modules, keyed by type; this class keeps no table of its own.
     */
    private final DomQuery registry;

    /**
     * Use this rather than the constructor, which registers nothing. Modules are registered first,
     * then onRegistered runs once with the full set in place.
     */
    public static ModuleRegistry create(AppContext app) {
        ModuleRegistry moduleRegistry = new ModuleRegistry(app);
        moduleRegistry.registerModules();
        moduleRegistry.onRegistered();
        return moduleRegistry;
    }

    /**
     * Only captures the host and its DomQuery; registration happens in create.
     */
    public ModuleRegistry(AppContext app) {
        this.app = app;
        this.registry = app.getDomQuery();
    }

    /**
     * Each call goes through register, so one module with a null type throws. Creation of the
     * whole registry then stops, and the modules after it in this list are never registered.
     */
    private void registerModules() {
        // register(new ViewComponent(this.app));
        // register(new TextComponent(this.app));
        // register(new ScrollViewComponent(this.app));
        // register(new ImageComponent(this.app));
        // register(new HorizontalScrollComponent(this.app));
        register(new RefreshComponent(this.app));
        // register(new PagerComponent(this.app));
        // register(new NestedScrollComponent(this.app));
        // register(new ButtonComponent(this.app));
        // register(new SwiperComponent(this.app));
        register(new InputComponent(this.app));
        // register(new TextAreaComponent(this.app));
        // register(new VideoComponent(this.app));
        // register(new CheckboxComponent(this.app));
        // register(new SwitchComponent(this.app));
        register(new ProgressComponent(this.app));
        // register(new SliderComponent(this.app));
        // register(new SliderTrackComponent(this.app));
        // register(new RadioComponent(this.app));
        register(new RadioGroupFactory(this.app));
        // register(new LabelComponent(this.app));
        // register(new ListViewComponent(this.app));
        // register(new ListItemComponent(this.app));
        // register(new WebViewComponent(this.app));
        // register(new FrameComponent(this.app));
        // register(new FrameGroupComponent(this.app));
        // register(new FormComponent(this.app));
        // register(new PickerComponent(this.app));
        register(new RichTextComponent(this.app));
        // register(new SafeAreaComponent(this.app));
        // register(new GridComponent(this.app));
        // register(new GridItemComponent(this.app));
        // register(new IconComponent(this.app));
        // register(new NavigatorComponent(this.app));
        // register(new DialogComponent(this.app));
        // register(new AnimationModule(this.app));
        // register(new StorageModule(this.app));
        // register(new TimerModule(this.app));
        // register(new DeviceModule(this.app));
        // register(new EventModule(this.app));
        // register(new MediaModule(this.app));
        // register(new PointModule(this.app));
        // register(new SizeModule(this.app));
        // register(new RectModule(this.app));
        // register(new InsetsModule(this.app));
        // register(new MatrixModule(this.app));
        // register(new TransformModule(this.app));
        // register(new FontModule(this.app));
        // register(new CellComponent(this.app));
        // register(new ClipboardModule(this.app));
        // register(new KeyboardModule(this.app));
        // register(new KeyEventModule(this.app));
        // register(new ColorModule(this.app));
        register(new CanvasModule(this.app));
        // register(new StackComponent(this.app));
        // register(new LinkComponent(this.app));
        // register(new CellComponent(this.app));
        // register(new CellGroupComponent(this.app));
        // register(new CellHeaderComponent(this.app));
        // register(new RenderingContextModule(this.app));
        register(new GraphicsModule(this.app));
        register(new ImageBitmapModule(this.app));
        // register(new GradientModule(this.app));
    }

    /**
     * Runs once, after every module in registerModules is in the registry. Work that needs the
     * complete set belongs here.
     */
    private void onRegistered() {
    }

    /**
     * getType() is called once for the null check and again for the key, so a module must return
     * the same non-null value on both calls. A null type throws before the registry is touched, so
     * nothing is stored for that module.
     */
    public final void register(ComponentRegistry<?> module) {
        if (module.getType() == null) {
            throw new IllegalStateException("The module '" + module.getClass().getName() + "' returns a null type via getType()");
        }
        this.registry.register(module.getType(), module);
    }
}
