package io.calrovo.cdk.read;

import io.calrovo.cdk.jdbc.JdbcConnectionFactory;
import io.micronaut.context.AbstractInitializableBeanDefinition;
import io.micronaut.context.AbstractInitializableBeanDefinitionAndReference;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.context.annotation.DefaultImplementation;
import io.micronaut.context.condition.Condition;
import io.micronaut.core.annotation.AnnotationClassValue;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.Generated;
import io.micronaut.core.type.Argument;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import kotlin.Unit;

/**
 * $JdbcSelectQuerier$Definition is the {@link BeanDefinition} implementation
 * for {@link JdbcSelectQuerier}.
 *
 * <p>Constructor injection:
 *
 * <ul>
 *   <li>{@link JdbcConnectionFactory}
 * </ul>
 */
@Generated(service = "io.micronaut.inject.BeanDefinitionReference")
public class $JdbcSelectQuerier$Definition extends AbstractInitializableBeanDefinitionAndReference {

    public static final AnnotationMetadata $ANNOTATION_METADATA = new DefaultAnnotationMetadata(
            Map.of("jakarta.inject.Singleton", Map.of()),
            Map.of("jakarta.inject.Scope", Map.of()),
            Map.of("jakarta.inject.Scope", Map.of()),
            Map.of("io.micronaut.context.annotation.DefaultImplementation", Map.of("name",
                    loadJdbcSelectQuerierClassValue(), "value", loadJdbcSelectQuerierClassValue()),
                    "jakarta.inject.Singleton", Map.of()),
            Map.of("jakarta.inject.Scope", List.of("jakarta.inject.Singleton")),
            false,
            false
    );

    private static Throwable $FAILURE_CAUSE;

    private static AbstractInitializableBeanDefinition.MethodOrFieldReference $CONSTRUCTOR;

    private static final AbstractInitializableBeanDefinition.PrecalculatedInfo $INFO = new io.micronaut.context.AbstractInitializableBeanDefinition.PrecalculatedInfo(
            Optional.of("jakarta.inject.Singleton"), false, false, true, false, false, false, false,
            false);

    static {
        try {
            $CONSTRUCTOR = new AbstractInitializableBeanDefinition.MethodReference(
                    JdbcSelectQuerier.class, "<init>", new Argument[]{
                    Argument.of(JdbcConnectionFactory.class, "jdbcConnectionFactory",
                            new DefaultAnnotationMetadata(Map.of("jakarta.annotation.Nonnull",
                                    Map.of()), Map.of(), Map.of(),
                                    Map.of("jakarta.annotation.Nonnull", Map.of()), Map.of(),
                                    false, false), null)}, new DefaultAnnotationMetadata(
                    Map.of("jakarta.annotation.Nonnull", Map.of()), Map.of(), Map.of(),
                    Map.of("jakarta.annotation.Nonnull", Map.of()), Map.of(), false, false));
        } catch (Throwable e) {
            $FAILURE_CAUSE = e;
        }
        DefaultAnnotationMetadata.registerAnnotationDefaults(
                loadDefaultImplementationClassValue(), Map.of("value", loadUnitClassValue()));
    }

    @Override
    public BeanDefinition load() {
        return new $JdbcSelectQuerier$Definition();
    }

    @Override
    public boolean isEnabled(BeanContext context) {
        return true;
    }

    @Override
    public boolean isEnabled(BeanContext context, BeanResolutionContext resolutionContext) {
        return true;
    }

    @Override
    public Object instantiate(BeanResolutionContext resolutionContext, BeanContext context) {
        return new JdbcSelectQuerier(
                (JdbcConnectionFactory) super.getBeanForConstructorArgument(resolutionContext,
                        context, 0, null));
    }

    protected $JdbcSelectQuerier$Definition(Class beanType,
            AbstractInitializableBeanDefinition.MethodOrFieldReference constructor) {
        super(beanType, constructor, $ANNOTATION_METADATA, null, null, null,
                null, null, $INFO, new Condition[0], new Condition[0], $FAILURE_CAUSE);
    }

    public $JdbcSelectQuerier$Definition() {
        this(JdbcSelectQuerier.class, $CONSTRUCTOR);
    }

    private static final AnnotationClassValue loadJdbcSelectQuerierClassValue() {
        try {
            return new AnnotationClassValue<>(JdbcSelectQuerier.class);
        } catch (Throwable e) {
            return new AnnotationClassValue<>("io.calrovo.cdk.read.JdbcSelectQuerier");
        }
    }

    private static final AnnotationClassValue loadDefaultImplementationClassValue() {
        try {
            return new AnnotationClassValue<>(DefaultImplementation.class);
        } catch (Throwable e) {
            return new AnnotationClassValue<>(
                    "io.micronaut.context.annotation.DefaultImplementation");
        }
    }

    private static final AnnotationClassValue loadUnitClassValue() {
        try {
            return new AnnotationClassValue<>(Unit.class);
        } catch (Throwable e) {
            return new AnnotationClassValue<>("kotlin.Unit");
        }
    }
}
