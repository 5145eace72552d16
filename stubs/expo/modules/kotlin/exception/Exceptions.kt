// Stand-in for the Expo host's exceptions (its Android runtime cannot be built here).
package expo.modules.kotlin.exception

class Exceptions {
    class ReactContextLost : IllegalStateException("The React context has been lost")
}
