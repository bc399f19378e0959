package handles

/**
 * What EventBridge.registerListener returns when it registered the listener.
 */
class RegistrationHandle
