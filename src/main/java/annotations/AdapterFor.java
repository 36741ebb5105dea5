package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indica la classe adapter da usare per il tipo o il campo annotato.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface AdapterFor {

    /**
     * @return la classe dell'adapter
     */
    Class<?> value();

    /**
     * @return se l'adapter deve gestire i valori null
     */
    boolean nullSafe() default true;
}
