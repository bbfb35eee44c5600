package la.iok.hzsvn.share.spi.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines the name and order in which the service providers of the SPI should be sorted
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Spi {
    /**
     * @return 服务提供者的名称, 不能为null
     */
    String value() default "";

    /**
     * @return 服务的顺序
     */
    int order() default 0;
}
