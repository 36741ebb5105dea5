package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indica se il campo annotato partecipa alla serializzazione e/o alla deserializzazione.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializeOptions {

    /**
     * @return se il campo annotato verrà serializzato
     */
    boolean serialize() default true;

    /**
     * @return se il campo annotato verrà deserializzato
     */
    boolean deserialize() default true;


}
