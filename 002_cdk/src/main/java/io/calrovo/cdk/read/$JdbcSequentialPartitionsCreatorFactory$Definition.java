package io.calrovo.cdk.read;

import io.micronaut.context.AbstractInitializableBeanDefinition;
import io.micronaut.context.AbstractInitializableBeanDefinitionAndReference;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.context.condition.Condition;
import io.micronaut.context.conditions.MatchesPropertyCondition;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.AnnotationValue;
import io.micronaut.core.annotation.Generated;
import io.micronaut.core.type.Argument;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.annotation.AnnotationMetadataSupport;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * $JdbcSequentialPartitionsCreatorFactory$Definition is the {@link
 * BeanDefinition} implementation for {@link
 * JdbcSequentialPartitionsCreatorFactory}.
 *
 * <p>Constructor injection:
 *
 * <ul>
 *   <li>{@link JdbcPartitionFactory}
 * </ul>
 */
@Generated(service = "io.micronaut.inject.BeanDefinitionReference")
public class $JdbcSequentialPartitionsCreatorFactory$Definition extends
        AbstractInitializableBeanDefinitionAndReference {

    public static final AnnotationMetadata $ANNOTATION_METADATA = new DefaultAnnotationMetadata(
            Map.of("io.micronaut.context.annotation.Requirements",
                    Map.of("value", new AnnotationValue[]{
                            new AnnotationValue(
                                    "io.micronaut.context.annotation.Requires",
                                    Map.of("property", "calrovo.connector.extract.jdbc.mode",
                                            "value", "sequential"),
                                    AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}),
                    "io.micronaut.context.annotation.Secondary", Map.of(),
                    "jakarta.inject.Singleton", Map.of()),
            Map.of("jakarta.inject.Qualifier", Map.of(),
                    "jakarta.inject.Scope", Map.of()),
            Map.of("jakarta.inject.Qualifier", Map.of(),
                    "jakarta.inject.Scope", Map.of()),
            Map.of(
                    "io.micronaut.context.annotation.Requirements",
                    Map.of("value", new AnnotationValue[]{
                            new AnnotationValue(
                                    "io.micronaut.context.annotation.Requires",
                                    Map.of("property", "calrovo.connector.extract.jdbc.mode",
                                            "value", "sequential"),
                                    AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}),
                    "io.micronaut.context.annotation.Secondary", Map.of(),
                    "jakarta.inject.Singleton", Map.of()),
            Map.of("jakarta.inject.Qualifier", List.of(
                    "io.micronaut.context.annotation.Secondary"),
                    "jakarta.inject.Scope", List.of("jakarta.inject.Singleton")),
            false,
            false
    );

    private static Throwable $FAILURE_CAUSE;

    private static AbstractInitializableBeanDefinition.MethodOrFieldReference $CONSTRUCTOR;

    private static Map $TYPE_ARGUMENTS;

    private static final AbstractInitializableBeanDefinition.PrecalculatedInfo $INFO = new io.micronaut.context.AbstractInitializableBeanDefinition.PrecalculatedInfo(
            Optional.of("jakarta.inject.Singleton"), false, false, true, false, false, false, false,
            false);

    private static final Condition[] $PRE_CONDITIONS;

    private static final Condition[] $POST_CONDITIONS;

    static {
        try {
            $CONSTRUCTOR = new AbstractInitializableBeanDefinition.MethodReference(
                    JdbcSequentialPartitionsCreatorFactory.class, "<init>", new Argument[]{
                    Argument.of(JdbcPartitionFactory.class, "partitionFactory",
                            new DefaultAnnotationMetadata(Map.of("jakarta.annotation.Nonnull",
                                    Map.of()), Map.of(), Map.of(),
                                    Map.of("jakarta.annotation.Nonnull", Map.of()), Map.of(),
                                    false, false),
                            Argument.ofTypeVariable(JdbcSharedState.class, "A", null,
                                    new Argument[0]),
                            Argument.ofTypeVariable(JdbcStreamState.class, "S", null,
                                    Argument.ofTypeVariable(JdbcSharedState.class, "A", null,
                                            new Argument[0])),
                            Argument.ofTypeVariable(JdbcPartition.class, "P", null,
                                    Argument.ofTypeVariable(JdbcStreamState.class, "S", null,
                                            Argument.of(Object.class, "A"))))}, new DefaultAnnotationMetadata(
                    Map.of("jakarta.annotation.Nonnull", Map.of()), Map.of(), Map.of(),
                    Map.of("jakarta.annotation.Nonnull", Map.of()), Map.of(), false, false));
            $TYPE_ARGUMENTS = Map.of("io.calrovo.cdk.read.JdbcPartitionsCreatorFactory",
                    new Argument[]{
                            Argument.ofTypeVariable(JdbcSharedState.class, "A", null,
                                    new Argument[0]),
                            Argument.ofTypeVariable(JdbcStreamState.class, "S", null,
                                    Argument.of(JdbcSharedState.class, "A")),
                            Argument.ofTypeVariable(JdbcPartition.class, "P", null,
                                    Argument.of(JdbcStreamState.class, "S"))},
                    "io.calrovo.cdk.read.JdbcSequentialPartitionsCreatorFactory", new Argument[]{
                            Argument.ofTypeVariable(JdbcSharedState.class, "A", null,
                                    new Argument[0]),
                            Argument.ofTypeVariable(JdbcStreamState.class, "S", null,
                                    Argument.of(JdbcSharedState.class, "A")),
                            Argument.ofTypeVariable(JdbcPartition.class, "P", null,
                                    Argument.of(JdbcStreamState.class, "S"))},
                    "io.calrovo.cdk.read.PartitionsCreatorFactory", new Argument[0]);
        } catch (Throwable e) {
            $FAILURE_CAUSE = e;
            $TYPE_ARGUMENTS = null;
        }
        $PRE_CONDITIONS = new Condition[]{new MatchesPropertyCondition(
                "calrovo.connector.extract.jdbc.mode", "sequential", null,
                MatchesPropertyCondition.Condition.EQUALS)};
        $POST_CONDITIONS = new Condition[0];
    }

    @Override
    public BeanDefinition load() {
        return new $JdbcSequentialPartitionsCreatorFactory$Definition();
    }

    @Override
    public Object instantiate(BeanResolutionContext resolutionContext, BeanContext context) {
        return new JdbcSequentialPartitionsCreatorFactory<>(
                (JdbcPartitionFactory) super.getBeanForConstructorArgument(resolutionContext,
                        context, 0, null));
    }

    protected $JdbcSequentialPartitionsCreatorFactory$Definition(Class beanType,
            AbstractInitializableBeanDefinition.MethodOrFieldReference constructor) {
        super(beanType, constructor, $ANNOTATION_METADATA, null, null, null,
                null, $TYPE_ARGUMENTS, $INFO, $PRE_CONDITIONS, $POST_CONDITIONS,
                $FAILURE_CAUSE);
    }

    public $JdbcSequentialPartitionsCreatorFactory$Definition() {
        this(JdbcSequentialPartitionsCreatorFactory.class, $CONSTRUCTOR);
    }
}
