package com.elnetra.base

import android.app.Application
import app.di.ModuleBuilder
import app.di.SessionComponent
import app.events.EventBridge
import com.google.android.gms.measurement.api.AppMeasurementSdk
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager
import modules.ConfigModule
import modules.NetworkModule

/** The application: holds the singleton graph, built on first use. */
class BaseApp : Application(), GeneratedComponentManager<Any> {

    private val componentManager = ApplicationComponentManager {
        ModuleBuilder(0).run {
            configModule = ConfigModule()
            networkModule = NetworkModule()
            applicationContextModule = ApplicationContextModule(this@BaseApp)
            SessionComponent(configModule, applicationContextModule, networkModule)
        }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        super.onCreate()
        EventBridge.instance = EventBridge(AppMeasurementSdk.getInstance(this))
    }

    companion object {
        var exitAdShown = false
    }
}
