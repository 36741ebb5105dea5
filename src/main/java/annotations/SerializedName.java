package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Questa annotazione indica il nome usato per il campo, con eventuali nomi alternativi.
 * Può essere applicata anche ai metodi.
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface SerializedName {

    /**
     * @return il nome usato nella serializzazione/deserializzazione
     */
    String value();

    /**
     * @return una lista di alternate al nome principale
     */
    String[] alternate() default {};
}
