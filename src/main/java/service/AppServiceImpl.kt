/*
 * AppService implementation taking the application, settings and repository, storing none.
 */
package service

import android.app.Application
import repository.Repository
import settings.AppSettings

class AppServiceImpl(app: Application, settings: AppSettings, repository: Repository) : AppService
