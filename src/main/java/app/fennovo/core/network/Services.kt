/*
 * Keeps one shared ServiceContainer. getServices throws until initServices has run, while the
 * nullable accessors return null instead.
 */
package app.fennovo.core.network

private var services: ServiceContainer? = null

fun initServices(isDebug: Boolean) {
    // Only the first call builds the container, so an isDebug value passed on any later call is
    // ignored.
    if (services == null) {
        services = ServiceContainer.create(isDebug)
    }
}

fun getServices(): ServiceContainer =
    services
        ?: throw UninitializedPropertyAccessException(
            "lateinit property services has not been initialized",
        )

fun getServicesOrNull(): ServiceContainer? = services

@get:JvmName("servicesOrNull")
val servicesOrNull: ServiceContainer? get() = getServicesOrNull()
