/*
 * Wires a fragment into Hilt: it lazily builds a component manager, wraps the host context so
 * lookups go through the component, and on attach fills the settings and billing fields from the
 * session component. Both onAttach overloads run the same two steps, creating the wrapper and then
 * injecting, and each step guards itself so repeats do nothing. It also routes view model creation
 * and layout inflation through Hilt's factories and wrappers.
 */
package app.filescan;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.lifecycle.ViewModelProvider;
import com.elnetra.featuremain.ui.MainFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import app.di.ActivityComponent;
import app.di.SessionComponent;
import billing.BillingManager;
import settings.AppSettings;

public abstract class HiltBaseFragment extends MainFragment implements GeneratedComponentManager<Object> {
   /**
    * Created on first use under componentLock with a second null check, so concurrent callers
    * share one manager; volatile makes the published reference visible to other threads.
    */
   public volatile FragmentComponentManager componentManager;
   public final Object componentLock;
   public ContextWrapper componentContext;
   /**
    * Read once, together with the wrapper; while false, getContext returns null whenever the
    * fragment has no base context.
    */
   public boolean getContextFixDisabled;
   public boolean injected;

   public HiltBaseFragment() {
      this.componentLock = new Object();
      this.injected = false;
   }

   public final void initComponentContext() {
      if (this.componentContext == null) {
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   public final void injectFragment() {
      if (!this.injected) {
         // Set before resolving, so a second onAttach call from either overload leaves the
         // existing instances in place.
         this.injected = true;
         SessionComponent sessionComponent = ((ActivityComponent)this.generatedComponent()).sessionComponent;
         // These two are resolved right away, while attaching.
         this.appSettings = (AppSettings)sessionComponent.settingsProvider.get();
         this.billingManager = (BillingManager)sessionComponent.billingManagerProvider.get();
      }
   }

   @Override
   public final Object generatedComponent() {
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new FragmentComponentManager(this);
            }
         }
      }

      return this.componentManager.generatedComponent();
   }

   @Override
   public final Context getContext() {
      if (super.getContext() == null && !this.getContextFixDisabled) {
         return null;
      } else {
         this.initComponentContext();
         return this.componentContext;
      }
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.initComponentContext();
      this.injectFragment();
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Cloning with the Hilt wrapper makes views inflated by this fragment see the component
      // context.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      // Throws IllegalStateException when a wrapper already exists for a different activity, which
      // happens if the fragment instance outlives its first host.
      Preconditions.checkState(
         this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity,
         "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
      );
      this.initComponentContext();
      this.injectFragment();
   }
}
