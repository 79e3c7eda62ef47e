package eu.selveza.elmerio.ro.auto

import android.content.pm.ApplicationInfo
import androidx.car.app.CarAppService
import androidx.car.app.Session
import androidx.car.app.validation.HostValidator
import eu.selveza.elmerio.ro.R

/**
 * Entry point for the car host; host checks are done by the validator below before a session is
 * created.
 */
class ElmerioAutoService: CarAppService() {
    /**
     * Debuggable builds accept any host; other builds accept only the hosts listed in
     * the `hosts_allowlist_sample` array resource.
     */
    override fun createHostValidator(): HostValidator {
        return if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            HostValidator.ALLOW_ALL_HOSTS_VALIDATOR
        } else {
            HostValidator.Builder(applicationContext)
                .addAllowedHosts(R.array.hosts_allowlist_sample)
                .build()
        }
    }

    /**
     * Each new connection from the host gets its own ElmerioAutoSession.
     */
    override fun onCreateSession(): Session {
        return ElmerioAutoSession()
    }

}
