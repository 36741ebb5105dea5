// Stand-in for the open-id SDK's id kinds (the app asks for the default one).
package identity

enum class IdentityType {
    DEFAULT_TYPE
}
