// Stand-in for the Expo host's records (its Android runtime cannot be built here): a Map fills
// a Record's @Field members.
package expo.modules.kotlin.records

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Field

interface Record

fun <T : Record> Map<*, *>.toRecord(type: Class<T>): T {
    val record = type.getDeclaredConstructor().newInstance()
    for (field in type.declaredFields) {
        if (field.isAnnotationPresent(Field::class.java) && containsKey(field.name)) {
            field.isAccessible = true
            // Copies values unconverted; Expo converts them to field types.
            field.set(record, get(field.name))
        }
    }
    return record
}
