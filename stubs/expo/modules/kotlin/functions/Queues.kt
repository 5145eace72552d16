// Stand-in for the Expo host's queues (its Android runtime cannot be built here).
package expo.modules.kotlin.functions

enum class Queues { MAIN }
