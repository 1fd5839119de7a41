package io.calrovo.cdk.output;

import io.micronaut.context.AbstractInitializableBeanDefinition;
import io.micronaut.context.AbstractInitializableBeanDefinitionAndReference;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.context.condition.Condition;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.AnnotationValue;
import io.micronaut.core.annotation.Generated;
import io.micronaut.core.type.Argument;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.ParametrizedInstantiatableBeanDefinition;
import io.micronaut.inject.annotation.AnnotationMetadataSupport;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.List;
import java.util.Map;
import java.util.Optional;

@Generated(service = "io.micronaut.inject.BeanDefinitionReference")
public class $JdbcExceptionClassifierRule$Definition extends AbstractInitializableBeanDefinitionAndReference implements ParametrizedInstantiatableBeanDefinition {
  public static final AnnotationMetadata $ANNOTATION_METADATA;

  private static final Throwable FAILURE;

  private static AbstractInitializableBeanDefinition.MethodOrFieldReference CONSTRUCTOR;

  private static AbstractInitializableBeanDefinition.MethodReference[] INJECTION_METHODS;

  private static final AbstractInitializableBeanDefinition.PrecalculatedInfo INFO;

  @Override
  public BeanDefinition load() {
    return new $JdbcExceptionClassifierRule$Definition();
  }

  @Override
  public boolean isEnabled(final BeanContext context) {
    return true;
  }

  @Override
  public boolean isEnabled(final BeanContext context, final BeanResolutionContext resolutionContext) {
    return true;
  }

  @Override
  protected Object doInstantiate(final BeanResolutionContext resolutionContext,
      final BeanContext context,
      final Map requiredArgumentValues) {
    JdbcExceptionClassifierRule instance = new JdbcExceptionClassifierRule(((Number)requiredArgumentValues.get("ordinal")).intValue());
    inject(resolutionContext, context, instance);
    return instance;
  }

  @Override
  public Object inject(final BeanResolutionContext resolutionContext, final BeanContext context,
      final Object bean) {
    JdbcExceptionClassifierRule beanInstance = (JdbcExceptionClassifierRule)bean;
    if(this.containsProperties(resolutionContext,context) ) {
      if(this.containsPropertyValue(resolutionContext, context, "calrovo.connector.exception-classifiers.jdbc.rules[*].error")) {
        beanInstance.setError((RuleBasedExceptionClassifier.ErrorKind)(this.getPropertyValueForSetter(resolutionContext, context, "setError", this.INJECTION_METHODS[0].arguments[0], "calrovo.connector.exception-classifiers.jdbc.rules[*].error", null)));
      }

      if(this.containsPropertyValue(resolutionContext, context, "calrovo.connector.exception-classifiers.jdbc.rules[*].code")) {
        beanInstance.setCode(((Number)(this.getPropertyValueForSetter(resolutionContext, context, "setCode", this.INJECTION_METHODS[1].arguments[0], "calrovo.connector.exception-classifiers.jdbc.rules[*].code", null))).intValue());
      }

      if(this.containsPropertyValue(resolutionContext, context, "calrovo.connector.exception-classifiers.jdbc.rules[*].group")) {
        beanInstance.setGroup((String)(this.getPropertyValueForSetter(resolutionContext, context, "setGroup", this.INJECTION_METHODS[2].arguments[0], "calrovo.connector.exception-classifiers.jdbc.rules[*].group", null)));
      }

      if(this.containsPropertyValue(resolutionContext, context, "calrovo.connector.exception-classifiers.jdbc.rules[*].output")) {
        beanInstance.setOutput((String)(this.getPropertyValueForSetter(resolutionContext, context, "setOutput", this.INJECTION_METHODS[3].arguments[0], "calrovo.connector.exception-classifiers.jdbc.rules[*].output", null)));
      }

      if(this.containsPropertiesValue(resolutionContext, context, "calrovo.connector.exception-classifiers.jdbc.rules[*].reference-links")) {
        beanInstance.setReferenceLinks(((List)(this.getPropertyValueForSetter(resolutionContext, context, "setReferenceLinks", this.INJECTION_METHODS[4].arguments[0], "calrovo.connector.exception-classifiers.jdbc.rules[*].reference-links", null))));
      }

    }
    return beanInstance;
  }

  protected $JdbcExceptionClassifierRule$Definition(final Class beanType,
      final AbstractInitializableBeanDefinition.MethodOrFieldReference constructor) {
    super(beanType, constructor, $ANNOTATION_METADATA, INJECTION_METHODS, null, null, null, null, INFO, new Condition[0], new Condition[0], FAILURE);
  }

  public $JdbcExceptionClassifierRule$Definition() {
    this(JdbcExceptionClassifierRule.class, CONSTRUCTOR);
  }

  static {
    $ANNOTATION_METADATA =  new DefaultAnnotationMetadata(Map.of("io.micronaut.context.annotation.ConfigurationReader", Map.of("prefix", "calrovo.connector.exception-classifiers.jdbc.rules[*]", "prefixCalculated", Boolean.valueOf(true)), "io.micronaut.context.annotation.EachProperty", Map.of("list", Boolean.valueOf(true), "value", "calrovo.connector.exception-classifiers.jdbc.rules")),Map.of("io.micronaut.context.annotation.ConfigurationReader", Map.of("prefix", "calrovo.connector.exception-classifiers.jdbc.rules"), "jakarta.inject.Scope", Map.of(), "jakarta.inject.Singleton", Map.of()),Map.of("io.micronaut.context.annotation.ConfigurationReader", Map.of("prefix", "calrovo.connector.exception-classifiers.jdbc.rules"), "jakarta.inject.Scope", Map.of(), "jakarta.inject.Singleton", Map.of()),Map.of("io.micronaut.context.annotation.ConfigurationReader", Map.of("prefix", "calrovo.connector.exception-classifiers.jdbc.rules[*]", "prefixCalculated", Boolean.valueOf(true)), "io.micronaut.context.annotation.EachProperty", Map.of("list", Boolean.valueOf(true), "value", "calrovo.connector.exception-classifiers.jdbc.rules")),Map.of("io.micronaut.context.annotation.ConfigurationReader", List.of("io.micronaut.context.annotation.EachProperty"), "jakarta.inject.Scope", List.of("jakarta.inject.Singleton"), "jakarta.inject.Singleton", List.of("io.micronaut.context.annotation.EachProperty")), false, false);
    Throwable failure;
    try {
      CONSTRUCTOR = new AbstractInitializableBeanDefinition.MethodReference(JdbcExceptionClassifierRule.class, "<init>", new Argument[]{Argument.of((Class)int.class, "ordinal", new DefaultAnnotationMetadata(Map.of("io.micronaut.context.annotation.Parameter", Map.of(), "jakarta.annotation.Nonnull", Map.of()), Map.of("io.micronaut.core.bind.annotation.Bindable", Map.of(), "jakarta.inject.Qualifier", Map.of()), Map.of("io.micronaut.core.bind.annotation.Bindable", Map.of(), "jakarta.inject.Qualifier", Map.of()), Map.of("io.micronaut.context.annotation.Parameter", Map.of(), "jakarta.annotation.Nonnull", Map.of()), Map.of("io.micronaut.core.bind.annotation.Bindable", List.of("io.micronaut.context.annotation.Parameter"), "jakarta.inject.Qualifier", List.of("io.micronaut.context.annotation.Parameter")), false, false),null)}, new DefaultAnnotationMetadata(Map.of("jakarta.annotation.Nonnull", Map.of()), Map.of(), Map.of(), Map.of("jakarta.annotation.Nonnull", Map.of()), Map.of(), false, false));
      failure = null;
    } catch (Throwable e) {
      failure = e;
    }
    if(failure == null) {
      try {
        INJECTION_METHODS = new AbstractInitializableBeanDefinition.MethodReference[]{new AbstractInitializableBeanDefinition.MethodReference(JdbcExceptionClassifierRule.class, "setError", new Argument[]{Argument.of(RuleBasedExceptionClassifier.ErrorKind.class, "value", new DefaultAnnotationMetadata(Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].error"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nonnull", Map.of()), Map.of(), Map.of(), Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].error"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nonnull", Map.of()), Map.of(), false, false),null)}, new DefaultAnnotationMetadata(Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].error"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nonnull", Map.of()), Map.of(), Map.of(), Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].error"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nonnull", Map.of()), Map.of(), false, false)), new AbstractInitializableBeanDefinition.MethodReference(JdbcExceptionClassifierRule.class, "setCode", new Argument[]{Argument.of((Class)int.class, "value", new DefaultAnnotationMetadata(Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].code"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nonnull", Map.of()), Map.of(), Map.of(), Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].code"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nonnull", Map.of()), Map.of(), false, false),null)}, new DefaultAnnotationMetadata(Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].code"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nonnull", Map.of()), Map.of(), Map.of(), Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].code"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nonnull", Map.of()), Map.of(), false, false)), new AbstractInitializableBeanDefinition.MethodReference(JdbcExceptionClassifierRule.class, "setGroup", new Argument[]{Argument.of(String.class, "value", new DefaultAnnotationMetadata(Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].group"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nullable", Map.of()), Map.of(), Map.of(), Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].group"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nullable", Map.of()), Map.of(), false, false),null)}, new DefaultAnnotationMetadata(Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].group"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nullable", Map.of()), Map.of(), Map.of(), Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].group"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nullable", Map.of()), Map.of(), false, false)), new AbstractInitializableBeanDefinition.MethodReference(JdbcExceptionClassifierRule.class, "setOutput", new Argument[]{Argument.of(String.class, "value", new DefaultAnnotationMetadata(Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].output"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nullable", Map.of()), Map.of(), Map.of(), Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].output"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nullable", Map.of()), Map.of(), false, false),null)}, new DefaultAnnotationMetadata(Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].output"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nullable", Map.of()), Map.of(), Map.of(), Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].output"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nullable", Map.of()), Map.of(), false, false)), new AbstractInitializableBeanDefinition.MethodReference(JdbcExceptionClassifierRule.class, "setReferenceLinks", new Argument[]{Argument.of(List.class, "value", new DefaultAnnotationMetadata(Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].reference-links"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nonnull", Map.of()), Map.of(), Map.of(), Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].reference-links"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nonnull", Map.of()), Map.of(), false, false), Argument.of(String.class, "E"))},new DefaultAnnotationMetadata(Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].reference-links"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nonnull", Map.of()), Map.of(), Map.of(), Map.of("io.micronaut.context.annotation.PropertySource", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", Map.of("name", "calrovo.connector.exception-classifiers.jdbc.rules[*].reference-links"), AnnotationMetadataSupport.ANNOTATION_DEFAULT_VALUES_PROVIDER)}), "jakarta.annotation.Nonnull", Map.of()), Map.of(), false, false))};
      } catch (Throwable e) {
        failure = e;
        INJECTION_METHODS = null;
      }
    }
    FAILURE = failure;
    INFO = new AbstractInitializableBeanDefinition.PrecalculatedInfo((Optional<String>)Optional.of(
          "jakarta.inject.Singleton"), false, true, true, false, true, false, false, false);
  }
}
