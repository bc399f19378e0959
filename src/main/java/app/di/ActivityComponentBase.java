package app.di;

/**
 * Fragment, dialog, sheet, page and other injector entry points, together with the fragment
 * view-model factory entry. ActivityComponent extends this class, so each listed interface becomes
 * one of its supertypes. Removing an interface from this list removes that injection entry point
 * from ActivityComponent.
 */
public abstract class ActivityComponentBase implements
        base.FragmentInjector,
        shared.FragmentInjector,
        c7.FragmentInjector,
        c7.DialogInjector,
        c7.SheetInjector,
        d7.FragmentInjector,
        d7.DialogInjector,
        d7.SheetInjector,
        d7.PageInjector,
        e7.FragmentInjector,
        e7.DialogInjector,
        e7.SheetInjector,
        e7.PageInjector,
        i7.FragmentInjector,
        i7.DialogInjector,
        browse.FragmentInjector,
        browse.DialogInjector,
        browse.SheetInjector,
        browse.PageInjector,
        browse.ScreenInjector,
        browse.TabInjector,
        browse.PanelInjector,
        app.filescan.FragmentInjector,
        preview.FragmentInjector,
        s7.FragmentInjector,
        t7.FragmentInjector,
        app.dedup.FragmentInjector,
        details.FragmentInjector,
        w7.FragmentInjector,
        y7.FragmentInjector,
        y7.DialogInjector,
        z7.FragmentInjector,
        app.fileactions.FragmentInjector,
        B7.FragmentInjector,
        C7.FragmentInjector,
        restorecomplete.FragmentInjector,
        intro.FragmentInjector,
        F7.FragmentInjector,
        G7.FragmentInjector,
        options.FragmentInjector,
        options.DialogInjector,
        I7.FragmentInjector,
        J7.FragmentInjector,
        info.FragmentInjector,
        rating.FragmentInjector,
        access.FragmentInjector,
        N7.FragmentInjector,
        factories.ViewModelFactories.FragmentEntry,
        generated.GeneratedComponent
{}
